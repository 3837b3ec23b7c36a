/*
 * Volley request-finished callback that holds one queue and empties that queue's whole cache each
 * time it is told a request has finished.
 */
package app.cart.listeners;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Fragment.CartFragment;

/**
 * After any request on this queue finishes, the entire cache of that queue is cleared.
 */
public class CartDetailsCacheListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public CartDetailsCacheListener(CartFragment cartFragment, RequestQueue queue)
    {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request)
    {
        // Every entry goes, not only the finished request's, so later requests on this queue reach
        // the server again.
        queue.getCache().clear();
    }

}
