/*
 * A string request that sends a profile edit as form parameters. The parameters are read from
 * ProfileActivity when Volley builds the request body, not when the request is constructed, so
 * email, name, userId, zip and mobile must hold their final values by the time the request is
 * sent.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.ProfileActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import java.util.HashMap;
import java.util.Map;

public class ProfileUpdateRequest extends StringRequest {
    public final ProfileActivity activity;

    public ProfileUpdateRequest(ProfileActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_email", activity.email);
        params.put("full_name", activity.name);
        params.put("cd_id", activity.userId);
        params.put("zip_code", activity.zip);
        params.put("user_moblie_no", activity.mobile);
        // The global token from Globellink is attached to every profile update, alongside the
        // user's own fields.
        params.put("token",Globellink.Global_Token);
        return params;
    }
}
