package app.zennotor.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.ProfileActivity;

/**
 * Logs profile errors with the error text as the tag. Nothing is shown to the user.
 */
public class ProfileLogErrorListener implements Response.ErrorListener {
    public ProfileLogErrorListener(ProfileActivity profileActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(String.valueOf(error), "error");
    }
}
