/*
 * Volley calls this once for each finished request on the queue it is registered with; clearing
 * that queue's Cache drops the entries of every request on it, not only the one that just
 * completed.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

public class TiffinChargesCacheClearer implements RequestQueue.RequestFinishedListener {
    public final RequestQueue queue;

    public TiffinChargesCacheClearer(TiffinOrderingDetailActivity activity, RequestQueue queue) {
        this.queue = queue;
    }

    /**
     * Empties the whole cache once any request on this queue finishes, so later requests go to the
     * network.
     */
    @Override
    public void onRequestFinished(Request request) {
        queue.getCache().clear();
    }
}
