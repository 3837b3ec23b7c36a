package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.ProfileActivity;

/**
 * Ignores profile request errors. The activity reference is not stored.
 */
public class ProfileErrorListener implements Response.ErrorListener {
    public ProfileErrorListener(ProfileActivity profileActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
