/*
 * Clears the whole cache of the given Volley queue each time a request on that queue finishes, so
 * no cached response stays in that queue for later requests.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;

public class DeliveryLocationRequestFinishedListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public DeliveryLocationRequestFinishedListener(SetDeliveryLocationActivity activity, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        queue.getCache().clear();
    }
}
