/*
 * String request that posts a tiffin payment: the user's identity and contact details, the start
 * and end dates, the three meal flags, the tax, subtotal, per-meal and final amounts, the promo
 * and wallet values, the selected tiffin model's tm_id, and the global address and token.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import java.util.HashMap;
import java.util.Map;

public class TiffinPaymentRequest extends StringRequest {

    public final TiffinOrderingDetailActivity activity;

    public TiffinPaymentRequest(TiffinOrderingDetailActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Numeric amounts go through String.valueOf. "buyer_phone" and "user_moblie_no" both carry
     * userMobileNo, and "amount" carries the same finalTotal as "amount_actual".
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Every value is read from the activity and Globellink when Volley builds a POST or PUT
        // body, so the totals must be final before the request is sent.
        params.put("cd_user_id", activity.userId);
        params.put("user_moblie_no", activity.userMobileNo);
        params.put("start_date", activity.startDateString);
        params.put("end_date", activity.endDateString);
        params.put("check_breakfast", activity.breakfastFlag);
        params.put("taxes_amt", String.valueOf(activity.taxAmount));
        params.put("promocode_amount", activity.promoValue);
        params.put("wallet_amount", activity.walletAmountUsed);
        params.put("amount_actual", String.valueOf(activity.finalTotal));
        params.put("promocode_id", activity.promoId);
        params.put("check_dinner", activity.dinnerFlag);
        params.put("wallet_status", activity.walletFlag);
        params.put("check_lunch", activity.lunchFlag);
        params.put("total_amount", String.valueOf(activity.subtotalAmount));
        // Globellink.tiffinModel_selected must be set by then; if it is null, getTm_id throws
        // NullPointerException while the body is built.
        params.put("tm_id", Globellink.tiffinModel_selected.getTm_id());
        params.put("single_amount", String.valueOf(activity.pricePerMeal));
        params.put("token", Globellink.Global_Token);
        // The address id and text come from Globellink's static fields, not the activity, so they
        // are whatever those fields hold at send time.
        params.put("address_id", Globellink.Globel_Address_id);
        params.put("address_user", Globellink.Globel_Address);
        params.put("buyer_email", activity.userEmail);
        params.put("buyer_phone", activity.userMobileNo);
        params.put("amount", String.valueOf(activity.finalTotal));
        params.put("description", "Tiffin Payment");
        params.put("buyer_name", activity.userName);
        return params;
    }
}
