/*
 * A string request that posts the promo check for a tiffin order: the user id, the coupon name and
 * the subtotal from the detail screen, with order_promo_type always "1".
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class TiffinPromoParamsRequest extends StringRequest {
    public final TiffinOrderingDetailActivity activity;

    public TiffinPromoParamsRequest(TiffinOrderingDetailActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Values are read from the activity when Volley builds the body, so they reflect the coupon
     * and subtotal at send time; the subtotal goes through String.valueOf.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cd_id", this.activity.userId);
        params.put("coupon_name", this.activity.couponName);
        params.put("total_amount", String.valueOf(this.activity.subtotalAmount));
        params.put("order_promo_type", "1");
        return params;
    }
}
