/*
 * Volley error callback for the book-table screen's first load.
 */
package app.zennotor.network;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.R;

/**
 * Error callback for the restaurant's table data: the loading shimmer stops and the user is told.
 */
public class BookTableLoadErrorListener implements Response.ErrorListener {
    public final BookTableActivity activity;

    public BookTableLoadErrorListener(BookTableActivity bookTableActivity) {
        this.activity = bookTableActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both steps are needed: stopShimmer ends the animation, and GONE removes the placeholder
        // from the layout, so the screen no longer looks busy.
        activity.shimmerView.stopShimmer();
        activity.shimmerView.setVisibility(View.GONE);
        // The toast uses the generic something_wrong text; the error is not inspected.
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
