/*
 * Handles the profile-update response: it dismisses the activity's progress dialog if it is
 * showing, then shows the server message and saves the profile only on success.
 */
package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.ProfileActivity;

public class ProfileResponseListener implements Response.Listener {
    public final ProfileActivity activity;

    public ProfileResponseListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }

        // The body must hold at least two "~@~"-separated fields. For "0~@~Updated", the toast
        // shows "Updated" and, because the status is 0, the activity's name and email are written
        // through its editor.
        String responseSplit[] = response.split("~@~");
        Toast.makeText(activity, responseSplit[1].trim(), Toast.LENGTH_SHORT).show();
        if (responseSplit[0].equalsIgnoreCase("0")) {
            activity.editor.putString("user_name", activity.name);
            activity.editor.putString("user_email", activity.email);
            activity.editor.apply();
        }


    }
}
