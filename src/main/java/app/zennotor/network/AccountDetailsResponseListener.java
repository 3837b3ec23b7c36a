/*
 * Volley success callback for the profile screen. On success it reveals the card, ends the shimmer
 * and copies name, email, zip and mobile from each payload object into the form fields, locking
 * email for normal accounts. Any other status shows the trimmed payload text as a toast instead.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.ProfileActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the profile inputs from a reply of the form status "~@~" payload. Status "0" means the
 * payload is a JSON array.
 */
public class AccountDetailsResponseListener implements Response.Listener {
    public final ProfileActivity activity;

    public AccountDetailsResponseListener(ProfileActivity activity) {
        this.activity = activity;
    }


    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response) {
        // The cast means the reply must come from a StringRequest. A reply without the separator
        // yields one field, and reading details[1] then throws.
        String[] details = ((String) response).split("~@~");
        // trim and equalsIgnoreCase let a status with surrounding whitespace, such as " 0 ", still
        // count as success.
        if (details[0].trim().equalsIgnoreCase("0")) {
            // The card is shown and the shimmer stopped before parsing, so a JSONException still
            // leaves the form visible, only unfilled.
            activity.cardSection.setVisibility(View.VISIBLE);
            activity.shimmerView.stopShimmer();
            activity.shimmerView.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(details[1]);
                // If the array holds several objects, the values of the last one stay in the
                // inputs.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    activity.nameInput.setText(jsonObject.getString("full_name"));
                    activity.emailInput.setText(jsonObject.getString("user_email"));
                    activity.zipInput.setText(jsonObject.getString("zip_code"));
                    // The key is read as spelled, user_moblie_no. Each getString throws if its key
                    // is missing, which ends the loop and skips the remaining objects.
                    activity.mobileInput.setText(jsonObject.getString("user_moblie_no"));
                    // Email editing is locked only when face_gmail_non is "normal". Any other
                    // value leaves the field's enabled state unchanged.
                    if (jsonObject.getString("face_gmail_non").equalsIgnoreCase("normal")) {
                        activity.emailInput.setEnabled(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The second field is trimmed before display, so stray whitespace or newlines from the
            // server are not shown.
            Toast.makeText(activity, details[1].trim(), Toast.LENGTH_SHORT).show();
        }
    }
}
