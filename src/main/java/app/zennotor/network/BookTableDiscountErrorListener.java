/*
 * Volley error callback for the book-table screen's request of a day's slots.
 */
package app.zennotor.network;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.R;

/**
 * Error callback for the request of a day's table slots: the loading text goes and the user is told.
 */
public class BookTableDiscountErrorListener implements Response.ErrorListener {
    public final BookTableActivity activity;

    public BookTableDiscountErrorListener(BookTableActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the loading text is hidden; the discount list is not touched, so slots from an
        // earlier successful load stay visible.
        activity.loadingText.setVisibility(View.GONE);
        // The text is the generic something_wrong resource; the error itself is neither shown nor
        // logged.
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
