/*
 * On a failed promo code request, closes the promo code screen's progress dialog only when it
 * exists and is still showing, so a dialog already dismissed is left alone.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.PromocodeActivity;

public class PromocodeErrorListener implements Response.ErrorListener {
    public final PromocodeActivity activity;

    public PromocodeErrorListener(PromocodeActivity promocodeActivity) {
        this.activity = promocodeActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}
