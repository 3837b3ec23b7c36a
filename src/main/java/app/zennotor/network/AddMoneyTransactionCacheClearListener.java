/*
 * Request-finished hook that clears the whole cache of the given queue after each request, so no
 * cached reply is reused for the next one.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.AddMoneyActivity;

public class AddMoneyTransactionCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public AddMoneyTransactionCacheClearListener(AddMoneyActivity addMoneyActivity, RequestQueue requestQueue) {
        this.queue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        this.queue.getCache().clear();
    }
}
