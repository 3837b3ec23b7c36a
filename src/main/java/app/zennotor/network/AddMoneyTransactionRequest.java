/*
 * Sends the final top-up record as form fields taken from the activity's fields. The values are
 * read when Volley calls getParams while sending, not when the request is built, so the activity
 * must hold them by then.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.AddMoneyActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import java.util.HashMap;
import java.util.Map;

public class AddMoneyTransactionRequest extends StringRequest {
    public final AddMoneyActivity activity;

    public AddMoneyTransactionRequest(AddMoneyActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * AddMoneyPaymentResponseListener set walletTopUpId and orderId from info[1] and info[3] of the
     * earlier reply.
     */
    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, so any field changed on the activity before sending is
        // picked up.
        Map<String, String> params = new HashMap<>();

        params.put("cw_id", activity.walletTopUpId);
        params.put("payment_id", activity.paymentId);
        params.put("cd_user_id", activity.userId);
        params.put("amount", activity.amount);
        params.put("user_moblie_no", activity.userMobile);
        // transaction_id carries the same order id that was used to start the payment, not the
        // payment id.
        params.put("transaction_id", activity.orderId);
        // The token is read from a static global field shared across the app.
        params.put("token", Globellink.Global_Token);
        return params;
    }
}
