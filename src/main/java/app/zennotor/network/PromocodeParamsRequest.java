/*
 * A string request whose form parameters carry the user id, the coupon being checked, the order
 * amount and the promo type.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.PromocodeActivity;

import java.util.HashMap;
import java.util.Map;

public class PromocodeParamsRequest extends StringRequest {
    public final PromocodeActivity activity;
    public final String coupon;


    public PromocodeParamsRequest(PromocodeActivity promocodeActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String coupon) {
        super(method, url, listener, errorListener);
        this.activity = promocodeActivity;
        this.coupon = coupon;
    }

    /**
     * Volley calls this when it builds the body, so userId, amountProduct and orderPromoType are
     * read from the activity at send time, while the coupon is fixed when the request is created.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cd_id", this.activity.userId);
        params.put("coupon_name", this.coupon);
        params.put("total_amount", this.activity.amountProduct);
        params.put("order_promo_type", this.activity.orderPromoType);
        return params;
    }
}
