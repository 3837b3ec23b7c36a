/*
 * Volley string request from the food-ordering screen that posts one field, res_id, to fetch the
 * menu list.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.FoodOrderingActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * orderSource is the restaurant id that the cart rows store as _r_id.
 */
public class MenuListRequest extends StringRequest {
    public final FoodOrderingActivity activity;

    public MenuListRequest(FoodOrderingActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // orderSource is read when Volley builds the body, so it must be set on the activity
        // before the request is sent.
        params.put("res_id", activity.orderSource);
        return params;
    }
}
