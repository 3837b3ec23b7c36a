/*
 * Volley string request whose form body has a single field, cd_id, taken from the cart fragment's
 * userId.
 */
package app.cart.listeners;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Fragment.CartFragment;

import java.util.HashMap;
import java.util.Map;

public class ChargesRequest extends StringRequest {
    public final CartFragment cart;

    public ChargesRequest(CartFragment cart, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cart = cart;
    }

    @Override
    public Map<String, String> getParams() {
        // The map is built anew on each call, so cd_id is whatever userId holds when Volley asks
        // for the body.
        Map<String, String> params = new HashMap<>();
        params.put("cd_id", cart.userId);
        return params;
    }
}
