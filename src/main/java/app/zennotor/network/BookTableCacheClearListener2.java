package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.BookTableActivity;

public class BookTableCacheClearListener2 implements RequestQueue.RequestFinishedListener<Object> {

    public final RequestQueue queue;

    public BookTableCacheClearListener2(BookTableActivity bookTableActivity, RequestQueue newRequestQueue) {
        this.queue = newRequestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        this.queue.getCache().clear();
        this.queue.stop();
    }
}
