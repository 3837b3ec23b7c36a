package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import java.util.HashMap;
import java.util.Map;

/**
 * StringRequest that posts the tiffin order and payment fields. Values are read from the activity
 * when Volley builds the body, not when this object is created.
 */
public class TiffinPaymentRequest extends StringRequest {

    public final TiffinOrderingDetailActivity activity;

    public TiffinPaymentRequest(TiffinOrderingDetailActivity activity, int pos, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(pos, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Numeric amounts go through String.valueOf. "buyer_phone" and "user_moblie_no" both carry
     * userMobileNo, and "amount" carries the same actualAmount as "amount_actual".
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cd_user_id", activity.userId);
        params.put("user_moblie_no", activity.userMobileNo);
        params.put("start_date", activity.startDate);
        params.put("end_date", activity.endDate);
        params.put("check_breakfast", activity.checkBreakfast);
        params.put("taxes_amt", String.valueOf(activity.taxesAmount));
        params.put("promocode_amount", activity.promocodeAmount);
        params.put("wallet_amount", activity.walletAmount);
        params.put("amount_actual", String.valueOf(activity.actualAmount));
        params.put("promocode_id", activity.promocodeId);
        params.put("check_dinner", activity.checkDinner);
        params.put("wallet_status", activity.walletStatus);
        params.put("check_lunch", activity.checkLunch);
        params.put("total_amount", String.valueOf(activity.totalAmount));
        // tiffinModel_selected must already be set in Globellink, or getTm_id() throws
        // NullPointerException while the body is built.
        params.put("tm_id", Globellink.tiffinModel_selected.getTm_id());
        params.put("single_amount", String.valueOf(activity.singleAmount));
        params.put("token", Globellink.Global_Token);
        params.put("address_id", Globellink.Globel_Address_id);
        params.put("address_user", Globellink.Globel_Address);
        params.put("buyer_email", activity.buyerEmail);
        params.put("buyer_phone", activity.userMobileNo);
        params.put("amount", String.valueOf(activity.actualAmount));
        params.put("description", "Tiffin Payment");
        params.put("buyer_name", activity.buyerName);
        return params;
    }
}
