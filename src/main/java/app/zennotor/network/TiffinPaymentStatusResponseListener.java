/*
 * Closes the activity's progress dialog, splits the string reply on its separator and toasts the
 * message part; only status "0" sends the user to Home and finishes the activity, and any other
 * status leaves the user on this screen with only the toast.
 */
package app.zennotor.network;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

/**
 * Handles the tiffin order reply, shaped "status~@~message".
 */
public class TiffinPaymentStatusResponseListener implements Response.Listener {
    public  final TiffinOrderingDetailActivity activity;

    public TiffinPaymentStatusResponseListener(TiffinOrderingDetailActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The reply is cast to String, so the request must deliver a String body or this throws
        // ClassCastException.
        String responseText = (String) response;
        // The dialog is dismissed before the status check. The null and isShowing checks cover a
        // dialog that was never created or is already closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The separator has no regex metacharacters, so split matches it literally: "0~@~Done"
        // gives ["0", "Done"].
        String[] splitStr = responseText.split("~@~");
        // The message part is always toasted. A reply with no "~@~" throws here.
        Toast.makeText(activity, splitStr[1], Toast.LENGTH_LONG).show();
        if (splitStr[0].equalsIgnoreCase("0")) {
            // Status "0" opens Home with CLEAR_TASK and NEW_TASK, clearing the back stack, then
            // finishes this activity.
            activity.startActivity(new Intent(activity, Home.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        }
    }
}
