/*
 * On a failed history load, stops and hides the shimmer placeholder, hides the content layout and
 * shows the error layout; the error itself is only logged.
 */
package app.zennotor.network;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinHistoryDetailsActivity;

public class TiffinHistoryErrorListener implements Response.ErrorListener {
    public final TiffinHistoryDetailsActivity activity;

    public TiffinHistoryErrorListener(TiffinHistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error's text serves as the log tag and "error" as the message, so the tag differs
        // from one failure to the next.
        Log.d(String.valueOf(error), "error");
        activity.shimmerView.stopShimmer();
        activity.shimmerView.setVisibility(View.GONE);
        activity.hideLayout.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
