/*
 * The queue kept from the constructor is the one that gets cleared, so it must be the same queue
 * this listener is registered on, or another queue's cache is emptied.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

/**
 * Runs after every request on the queue finishes and empties the queue's whole cache, so no cached
 * response is reused.
 */
public class TiffinPaymentStatusCacheClearer implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public TiffinPaymentStatusCacheClearer(TiffinOrderingDetailActivity activity, RequestQueue queue){
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        queue.getCache().clear();
    }
}
