/*
 * Request-finished hook for the profile screen's queue; it holds only the queue and empties the
 * queue's cache after each completed request.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.ProfileActivity;

/**
 * Clears the whole cache of the queue after every finished request, so later requests are not
 * served stale data.
 */
public class AccountDetailsCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public AccountDetailsCacheClearListener(ProfileActivity activity, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        // Every entry goes, not only the account-details reply, so other cached responses on this
        // queue are dropped too.
        queue.getCache().clear();
    }
}
