/*
 * Empties the whole cache of a Volley request queue whenever any request on that queue finishes,
 * so later requests go to the network rather than reuse stored responses.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.AboutUsActivity;

public class AboutUsCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public AboutUsCacheClearListener(AboutUsActivity aboutUsActivity, RequestQueue requestQueue) {
        this.queue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        this.queue.getCache().clear();
    }
}
