/*
 * Clears all cached responses of the held queue whenever any request on it completes, so a reply
 * cached by one request cannot answer the next.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.ReferralActivity;

public class ReferralCacheClearer implements RequestQueue.RequestFinishedListener {
    public final RequestQueue queue;

    public ReferralCacheClearer(ReferralActivity activity, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request request) {
        queue.getCache().clear();
    }
}
