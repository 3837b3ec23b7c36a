/*
 * Attached to a Volley queue from TiffinOrderingActivity, this listener clears all of that queue's
 * cached responses after each finished request, so the next load fetches fresh data.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.TiffinOrderingActivity;

public class TiffinListCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public TiffinListCacheClearListener(TiffinOrderingActivity activity, RequestQueue requestQueue) {
        this.queue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        this.queue.getCache().clear();
    }
}
