/*
 * When a request fails it writes the error to the debug log and closes the activity's progress
 * dialog if one exists and is showing. The user is shown no message about the failure.
 */
package app.zennotor.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.ReferralActivity;

public class ReferralErrorListener implements Response.ErrorListener {
    public final ReferralActivity activity;

    public ReferralErrorListener(ReferralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(String.valueOf(error), "error");
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}
