package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.TiffinHistoryDetailsActivity;

/**
 * Clears the queue's entire response cache after each finished request, so tiffin history is never
 * read from a cached reply, and stops the queue.
 */
public class TiffinHistoryCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue requestQueue;

    public TiffinHistoryCacheClearListener(TiffinHistoryDetailsActivity activity, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        requestQueue.getCache().clear();
        requestQueue.stop();
    }
}
