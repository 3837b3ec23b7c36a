/*
 * Watches finished requests on its queue and, after each one, wipes the queue's whole cache so
 * earlier responses are not reused.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.Home;

public class HomeCacheClearer implements RequestQueue.RequestFinishedListener {
    public final RequestQueue queue;

    public HomeCacheClearer(Home home, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request request) {
        queue.getCache().clear();
    }
}
