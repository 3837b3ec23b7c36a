/*
 * The generic something_wrong text is shown for every failure, because the VolleyError is never
 * inspected.
 */
package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.ProfileActivity;
import in.peldeto.zennotor.R;

/**
 * Closes the progress dialog of a failed profile update and tells the user.
 */
public class ProfileErrorListener implements Response.ErrorListener {
    public final ProfileActivity activity;

    public ProfileErrorListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Both checks matter: the dialog may never have been created, or it may already have been
        // closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
