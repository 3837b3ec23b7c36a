/*
 * Reads the promo code check reply, split on "~@~", and either returns the discount to the calling
 * screen or shows the server's message.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.PromocodeActivity;

public class PromocodeResponseListener implements Response.Listener {
    public final PromocodeActivity activity;

    public PromocodeResponseListener(PromocodeActivity promocodeActivity) {
        this.activity = promocodeActivity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response) {
        String[] parts = ((String) response).split("~@~");

        // The dialog is closed before branching so it goes away on both success and failure.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }

        Log.d("log_data", "onResponse: " + response);
        // Status "0" needs at least four fields: value, id and code name, in that order, which go
        // back as result extras before the screen finishes.
        if (parts[0].trim().equalsIgnoreCase("0")) {
            Intent intent = new Intent();
            intent.putExtra("promo_value", parts[1]);
            intent.putExtra("promo_id", parts[2]);
            intent.putExtra("promocode_name", parts[3]);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        } else {
            // Otherwise the second field is the message to show, and the screen stays open.
            Toast.makeText(this.activity, parts[1].trim(), Toast.LENGTH_SHORT).show();
        }
    }
}
