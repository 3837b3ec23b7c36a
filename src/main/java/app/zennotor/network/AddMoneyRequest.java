/*
 * Volley string request that sends the wallet top-up details from the add-money screen as form
 * fields.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.AddMoneyActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import java.util.HashMap;
import java.util.Map;

/**
 * Form body for the add-money call. Volley calls getParams when it builds the body, so activity
 * fields are read at send time.
 */
public class AddMoneyRequest extends StringRequest {
    public final AddMoneyActivity activity;

    public AddMoneyRequest(AddMoneyActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cd_user_id", activity.userId);
        params.put("buyer_email", activity.userEmail);
        // The same mobile number goes out under two keys, buyer_phone and user_moblie_no, so both
        // names reach the server.
        params.put("buyer_phone", activity.userMobile);
        params.put("user_moblie_no", activity.userMobile);
        params.put("amount", activity.amount);
        // description is fixed text, the same for every top-up.
        params.put("description", "Wallet Payment");
        params.put("buyer_name", activity.userName);
        // payment_id and cw_id must already be set on the activity when Volley builds the body,
        // since they are read only then.
        params.put("payment_id", activity.paymentId);
        params.put("cw_id", activity.walletTopUpId);
        // The token comes from a static field of Globellink that the whole app shares, not from
        // the activity.
        params.put("token", Globellink.Global_Token);
        return params;
    }
}
