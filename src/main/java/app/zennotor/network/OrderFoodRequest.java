/*
 * String request that posts the activity's userId and orderId as the user_id and c_order_id form
 * fields.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.OrderFoodActivity;

import java.util.HashMap;
import java.util.Map;

public class OrderFoodRequest extends StringRequest {

    public final OrderFoodActivity activity;

    public OrderFoodRequest(OrderFoodActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Volley reads these when it builds a POST or PUT body, not at construction, so both fields
     * must be set before the request is sent.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", activity.userId);
        params.put("c_order_id", activity.orderId);
        return params;
    }
}
