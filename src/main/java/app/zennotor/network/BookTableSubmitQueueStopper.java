/*
 * Request-finished hook for the booking submit that clears the queue's cache and then stops the
 * queue.
 */
package app.zennotor.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import in.peldeto.zennotor.Activities.BookTableActivity;

public class BookTableSubmitQueueStopper implements RequestQueue.RequestFinishedListener<Object> {

    public final RequestQueue queue;

    public BookTableSubmitQueueStopper(BookTableActivity bookTableActivity, RequestQueue queue) {
        this.queue = queue;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        this.queue.getCache().clear();
        // After stop, this queue dispatches no requests until start is called on it again.
        this.queue.stop();
    }
}
