/*
 * Request-finished hook registered for the book-table screen's first load; it keeps just the
 * queue.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.BookTableActivity;

/**
 * Clears the queue's entire response cache after each finished request, so the booking data is
 * fetched fresh each time.
 */
public class BookTableLoadCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue requestQueue;

    public BookTableLoadCacheClearListener(BookTableActivity bookTableActivity, RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        // All entries are dropped, including the replies of other requests on this queue, not only
        // the one that finished.
        requestQueue.getCache().clear();
    }
}
