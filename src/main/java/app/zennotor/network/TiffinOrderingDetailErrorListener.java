/*
 * When the detail request fails, it stops and hides the loading shimmer and hides the scroll
 * content, the reserve button and the payment section. No message is shown to the user.
 */
package app.zennotor.network;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

public class TiffinOrderingDetailErrorListener implements Response.ErrorListener {
    public final TiffinOrderingDetailActivity activity;

    public TiffinOrderingDetailErrorListener(TiffinOrderingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.shimmerLayout.stopShimmer();
        activity.shimmerLayout.setVisibility(View.GONE);
        activity.scrollView.setVisibility(View.GONE);
        activity.reserveButton.setVisibility(View.GONE);
        activity.paymentSection.setVisibility(View.GONE);
    }
}
