/*
 * Volley error listener for the wallet screen. It logs the error at debug level and shows the
 * activity's no-data layout in place of wallet content.
 */
package app.zennotor.network;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.WalletActivity;

public class WalletErrorListener implements Response.ErrorListener {
    public final WalletActivity activity;

    public WalletErrorListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(String.valueOf(error), "error");
        activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
