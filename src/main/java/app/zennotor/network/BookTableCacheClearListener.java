package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.BookTableActivity;

/**
 * Clears the queue's entire response cache after each finished request, so the booking data is
 * fetched fresh each time.
 */
public class BookTableCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue requestQueue;

    public BookTableCacheClearListener(BookTableActivity bookTableActivity, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        requestQueue.getCache().clear();
    }
}
