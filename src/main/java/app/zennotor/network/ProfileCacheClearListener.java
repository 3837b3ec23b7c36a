/*
 * After each request on the given Volley queue finishes, clears that queue's whole response cache,
 * so later requests cannot be answered from a cached reply. The ProfileActivity argument is
 * accepted but not stored.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.ProfileActivity;

public class ProfileCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue requestQueue;

    public ProfileCacheClearListener(ProfileActivity profileActivity, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        requestQueue.getCache().clear();
    }
}
