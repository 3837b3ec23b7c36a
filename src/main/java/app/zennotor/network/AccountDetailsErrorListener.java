/*
 * Volley error callback for the profile screen that undoes the loading state and reports a generic
 * failure.
 */
package app.zennotor.network;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.ProfileActivity;
import in.peldeto.zennotor.R;

/**
 * Logs a failed account-details load with the error text as the tag, stops the loading shimmer and
 * tells the user.
 */
public class AccountDetailsErrorListener implements Response.ErrorListener {
    public final ProfileActivity activity;

    public AccountDetailsErrorListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(String.valueOf(error), "error");
        // Both steps are needed: stopShimmer ends the animation, and GONE then removes the
        // placeholder view from the layout.
        activity.shimmerView.stopShimmer();
        activity.shimmerView.setVisibility(View.GONE);
        // The text comes from the something_wrong resource, not from the error, so every failure
        // shows the same message.
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
