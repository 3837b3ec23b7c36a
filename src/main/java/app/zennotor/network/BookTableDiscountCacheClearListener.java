/*
 * Request-finished hook for the book-table screen's discount request; it keeps only the queue.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.BookTableActivity;

/**
 * Clears the queue's entire cache once any request on it finishes.
 */
public class BookTableDiscountCacheClearListener implements RequestQueue.RequestFinishedListener<Object> {
    public final RequestQueue queue;

    public BookTableDiscountCacheClearListener(BookTableActivity activity, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        // Every cached reply goes, so the next slot request, for any date, reaches the server.
        queue.getCache().clear();
    }
}
