/*
 * Handles the reply to saving a location. It closes the progress dialog and shows field 1 of the
 * "~@~"-split text as a toast, then leaves the screen through onBackPressed only when field 0 is
 * "0".
 */
package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.SaveDeliveryLocationActivity;

public class SaveLocationResponseListener implements Response.Listener {
    public final SaveDeliveryLocationActivity activity;

    public SaveLocationResponseListener(SaveDeliveryLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        String[] info = responseText.split("~@~");
        Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
        // Unlike the toast text, the code here is compared without trimming.
        if (info[0].equalsIgnoreCase("0")) {
            activity.onBackPressed();
        }
    }
}
