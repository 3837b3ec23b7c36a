/*
 * Handles a failed menu request by logging the error and closing the food ordering screen's
 * progress dialog if it exists.
 */
package app.zennotor.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.FoodOrderingActivity;

public class FoodMenuErrorListener implements Response.ErrorListener {
    public final FoodOrderingActivity activity;

    public FoodMenuErrorListener(FoodOrderingActivity foodOrderingActivity) {
        this.activity = foodOrderingActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The error's string form is used as the log tag, and the message is the fixed text
        // "error".
        Log.d(String.valueOf(volleyError), "error");
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }
}
