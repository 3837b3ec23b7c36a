/*
 * Volley string request that asks for a user's saved addresses by posting the user id as cd_id. It
 * can be built from either of two screens.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.AddresslistActivity;
import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the saved addresses for either screen. Both set userId in onCreate, before they send, so it
 * is taken when the request is built.
 */
public class AddressListRequest extends StringRequest {
    /**
     * Because only the id is held, not the activity, the request keeps no reference to either
     * screen.
     */
    public final String userId;

    public AddressListRequest(AddresslistActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.userId = activity.userId;
    }

    /**
     * This constructor does the same as the first one; only the type of the source screen differs.
     */
    public AddressListRequest(SetDeliveryLocationActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.userId = activity.userId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cd_id", userId);
        return params;
    }
}
