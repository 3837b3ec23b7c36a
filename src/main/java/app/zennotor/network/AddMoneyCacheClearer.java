/*
 * Keeps a request queue and empties that queue's whole response cache whenever any request on it
 * finishes.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.AddMoneyActivity;

public class AddMoneyCacheClearer implements RequestQueue.RequestFinishedListener {
    public final RequestQueue queue;

    public AddMoneyCacheClearer(AddMoneyActivity activity, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request request) {
        // This clears the cached replies of every request on the queue, not only the one that just
        // finished.
        queue.getCache().clear();
    }
}
