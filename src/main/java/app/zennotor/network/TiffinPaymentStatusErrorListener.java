/*
 * Error callback for a request from TiffinOrderingDetailActivity: it logs the error's string form
 * under the tag "error", where String.valueOf turns a null error into "null", and closes the
 * activity's progressDialog when one exists and is showing.
 */
package app.zennotor.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

/**
 * It only logs and dismisses the progress dialog, so the user stays on the screen with no message.
 */
public class TiffinPaymentStatusErrorListener implements Response.ErrorListener {
    public final TiffinOrderingDetailActivity activity;

    public TiffinPaymentStatusErrorListener(TiffinOrderingDetailActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("error", String.valueOf(error));
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
