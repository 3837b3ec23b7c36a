/*
 * A Volley string request that posts a coupon name together with the cart's user id and estimated
 * total, and a fixed promo type of "0".
 */
package app.cart.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Fragment.CartFragment;

import java.util.HashMap;
import java.util.Map;

public class CouponRequest extends StringRequest
{

    public final CartFragment cart;

    public CouponRequest(CartFragment cart, int method, String url, Response.Listener listener, Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
        this.cart = cart;
    }

    @Override
    public Map<String, String> getParams()
    {
        // The fields are read from the fragment when Volley builds the body, not when the request
        // is constructed, so the values current at send time are posted.
        Map<String, String> params = new HashMap<>();
        params.put("cd_id", cart.userId);
        params.put("coupon_name", cart.promoName);
        params.put("total_amount", cart.estAmount);
        params.put("order_promo_type", "0");
        return params;
    }
}
