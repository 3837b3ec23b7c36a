/*
 * Volley calls this after every request on the queue it is registered with finishes; it clears the
 * cache of the queue passed to the constructor, so both must be the same queue.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

/**
 * Clears the whole queue cache after each finished request, so no later reply comes from cache.
 */
public class TiffinPromoCacheClearer implements RequestQueue.RequestFinishedListener {
    public final RequestQueue queue;

    public TiffinPromoCacheClearer(TiffinOrderingDetailActivity activity, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request request) {
        queue.getCache().clear();
    }
}
