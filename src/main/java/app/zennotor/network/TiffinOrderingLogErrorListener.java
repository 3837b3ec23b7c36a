/*
 * Handles a failed Volley request for the tiffin detail activity. The error text goes only to the
 * log, while the user always sees the same generic something_wrong string, whatever the failure
 * was.
 */
package app.zennotor.network;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;
import in.peldeto.zennotor.R;

public class TiffinOrderingLogErrorListener implements Response.ErrorListener {
    public final TiffinOrderingDetailActivity activity;

    public TiffinOrderingLogErrorListener(TiffinOrderingDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs the error at debug level under the tag "error", closes the submit's dialog and tells
     * the user.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("error", String.valueOf(error));
        // Checking for null and for showing means a dialog that was never created, or is already
        // closed, triggers no dismiss call.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
