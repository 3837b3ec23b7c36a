/*
 * A Volley string request that sends two form fields: cd_id, taken from the activity's userId, and
 * reffer_code, the code given at construction.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.ReferralActivity;

import java.util.HashMap;
import java.util.Map;

public class ReferralRequest extends StringRequest {
    public final ReferralActivity activity;
    public final String referCode;

    public ReferralRequest(ReferralActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String referCode) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.referCode = referCode;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is built on each call, so userId is read from the activity at send time, while
        // the code stays fixed once the request is made.
        Map<String, String> params = new HashMap<>();
        params.put("cd_id", activity.userId);
        params.put("reffer_code", referCode);
        return params;
    }
}
