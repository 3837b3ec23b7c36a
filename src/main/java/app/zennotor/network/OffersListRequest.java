/*
 * Volley string request from the promo-code screen that posts the user's id as cd_id.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.PromocodeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The same offers_list form that OfferFragment sends.
 */
public class OffersListRequest extends StringRequest {
    public final PromocodeActivity activity;

    public OffersListRequest(PromocodeActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The value is read from the activity on every getParams call, so it follows userId at
        // send time; a null userId goes in as a null value.
        params.put("cd_id", activity.userId);
        return params;
    }
}
