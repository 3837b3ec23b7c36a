/*
 * Volley finished-request listener that empties the whole cache of the queue given to its
 * constructor each time a request on that queue completes, so later requests there go to the
 * network.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.PromocodeActivity;

public class PromoListCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public PromoListCacheClearListener(PromocodeActivity promocodeActivity, RequestQueue requestQueue) {
        this.queue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        this.queue.getCache().clear();
    }
}
