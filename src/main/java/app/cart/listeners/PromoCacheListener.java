/*
 * Request-finished callback that wipes all cached responses of the queue it was given whenever a
 * request completes.
 */
package app.cart.listeners;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Fragment.CartFragment;

/**
 * Empties the queue's whole cache after every finished request. The cart argument is not kept.
 */
public class PromoCacheListener implements RequestQueue.RequestFinishedListener<Object> {

    public final RequestQueue queue;

    public PromoCacheListener(CartFragment cart, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {

        // This runs for every request on the queue it is registered with, so nothing cached there
        // outlives the next finished request.
        queue.getCache().clear();

    }
}
