/*
 * Besides clearing the cache, each finished request stops the queue's dispatcher threads, so a
 * request added to this queue afterwards is not processed unless start() is called again.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

/**
 * Once registered on the queue, this runs after every request on it finishes. It empties the
 * queue's whole cache, so no cached response is reused, and stops the queue.
 */
public class TiffinSubmitQueueStopper implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public TiffinSubmitQueueStopper(TiffinOrderingDetailActivity activity, RequestQueue queue){
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        queue.getCache().clear();
        queue.stop();
    }
}
