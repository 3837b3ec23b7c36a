/*
 * Volley string request from the tiffin-ordering screen that posts the user id as cd_id. Its body
 * has the same single field that the cart's charges request sends.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class ChargesRequest extends StringRequest {
    public final TiffinOrderingDetailActivity activity;

    public ChargesRequest(TiffinOrderingDetailActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is rebuilt on each call, so cd_id is whatever userId holds when Volley reads the
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("cd_id", activity.userId);
        return params;
    }
}
