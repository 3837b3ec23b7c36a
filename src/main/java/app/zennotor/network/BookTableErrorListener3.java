package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.BookTableActivity;

/**
 * Error callback for a table booking request. Errors are dropped with no log or message.
 */
public class BookTableErrorListener3 implements Response.ErrorListener {
    public BookTableErrorListener3(BookTableActivity activity){
        super();
    }

    @Override
    public void onErrorResponse(VolleyError error) {}
}
