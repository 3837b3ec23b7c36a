/*
 * Volley error callback for a request started from PromocodeActivity: it reaches the activity's
 * public progressDialog and closes it, checking first for a dialog that was never created or is
 * already closed.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.PromocodeActivity;

public class PromoListErrorListener implements Response.ErrorListener {
    public final PromocodeActivity activity;

    public PromoListErrorListener(PromocodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only closes the progress dialog. The list and error layout keep whatever state they had.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}
