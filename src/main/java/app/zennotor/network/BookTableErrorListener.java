package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.BookTableActivity;

/**
 * Ignores book-table request errors. The activity reference is not stored.
 */
public class BookTableErrorListener implements Response.ErrorListener {
    public BookTableErrorListener(BookTableActivity bookTableActivity) {

    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
