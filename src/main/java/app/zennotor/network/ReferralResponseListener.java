/*
 * Fills the referral screen from a reply split on "~@~". When field 0 trims to "0", fields 1 and 2
 * become the two text lines and field 3 becomes the text to share. Any other code toasts field 1.
 * The progress dialog is closed first in both cases.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.ReferralActivity;

public class ReferralResponseListener implements Response.Listener {
    public final ReferralActivity activity;

    public ReferralResponseListener(ReferralActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response) {
        String info[] = ((String) response).split("~@~");
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        if (info[0].trim().equalsIgnoreCase("0")) {
            activity.firstLineText.setText(info[1]);
            activity.secondLineText.setText(info[2]);
            activity.shareText = info[3];
        } else {
            Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
        }
    }
}
