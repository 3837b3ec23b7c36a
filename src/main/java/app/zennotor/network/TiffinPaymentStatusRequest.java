/*
 * String request that sends payment_id, final_tiffin_id and invoice_no, along with the user,
 * wallet and promo values held on TiffinOrderingDetailActivity.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

import java.util.HashMap;
import java.util.Map;

public class TiffinPaymentStatusRequest extends StringRequest {

    public final TiffinOrderingDetailActivity activity;

    public TiffinPaymentStatusRequest(TiffinOrderingDetailActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cd_user_id", activity.userId);
        params.put("user_moblie_no", activity.userMobileNo);
        params.put("payment_id", activity.paymentId);
        params.put("wallet_status", activity.walletFlag);
        params.put("promocode_id", activity.promoId);
        params.put("final_tiffin_id", activity.finalTiffinId);
        params.put("invoice_no", activity.invoiceNo);
        params.put("wallet_amount", activity.walletAmountUsed);
        return params;
    }
}
