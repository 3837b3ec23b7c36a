/*
 * A string request for one order's tiffin history. Its user_id and order_id form parameters are
 * read from the activity when Volley builds the body, so both fields must be set before the
 * request is sent.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.TiffinHistoryDetailsActivity;

import java.util.HashMap;
import java.util.Map;

public class TiffinHistoryRequest extends StringRequest {
    public final TiffinHistoryDetailsActivity activity;

    public TiffinHistoryRequest(TiffinHistoryDetailsActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", activity.userId);
        params.put("order_id", activity.orderId);
        return params;
    }
}
