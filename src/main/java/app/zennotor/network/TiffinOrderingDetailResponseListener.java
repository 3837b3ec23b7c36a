/*
 * Loads a detail reply into static Globellink fields. The text is split on "~@~". When field 0
 * trims to "0", field 1 is parsed as a JSON array whose objects supply the restaurant name and
 * address, tax charges, wallet amounts, and the enable flags and client keys for each payment
 * option. The shimmer is stopped and hidden first. A failure code toasts field 1 and hides the
 * reserve button and payment section. Bad JSON also hides the scroll content.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiffinOrderingDetailResponseListener implements Response.Listener {
    public final TiffinOrderingDetailActivity activity;

    public TiffinOrderingDetailResponseListener(TiffinOrderingDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response) {
        String info[] = ((String) response).split("~@~");
        activity.shimmerLayout.stopShimmer();
        activity.shimmerLayout.setVisibility(View.GONE);

        if (info[0].trim().equalsIgnoreCase("0")) {
            try {
                JSONArray jsonArray = new JSONArray(info[1]);

                // Every object writes the same globals, so with several entries only the last
                // one's values remain. An empty array changes no global and never makes the scroll
                // content visible.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing key throws partway through, so globals set from earlier keys are
                    // already updated while the later ones keep their previous values.
                    Globellink.taxes_charge_g = jsonObject.getString("taxes_charges");
                    Globellink.Res_Address = jsonObject.getString("maps_address");
                    Globellink.Res_Name = jsonObject.getString("restaurant_name");
                    Globellink.wallet_amount = jsonObject.getString("wallet_amount");
                    Globellink.wallet_used = jsonObject.getString("wallet_used");
                    Globellink.cod_payment = jsonObject.getString("cod_payment");
                    Globellink.paytm_payment = jsonObject.getString("paytm_payment");
                    Globellink.paytm_client_secret = jsonObject.getString("paytm_client_secret");
                    Globellink.paytm_client_id = jsonObject.getString("paytm_client_id");
                    Globellink.rozarpay_payment = jsonObject.getString("rozarpay_payment");
                    Globellink.rozarpay_client_secret = jsonObject.getString("rozarpay_client_secret");
                    Globellink.rozarpay_client_id = jsonObject.getString("rozarpay_client_id");
                    Globellink.instamojo_payment = jsonObject.getString("instamojo_payment");
                    Globellink.instamojo_client_secret = jsonObject.getString("instamojo_client_secret");
                    Globellink.instamojo_client_id = jsonObject.getString("instamojo_client_id");
                    // If a later entry fails, the catch below hides the scroll content again, even
                    // after an earlier entry showed it.
                    activity.scrollView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.scrollView.setVisibility(View.GONE);
                activity.reserveButton.setVisibility(View.GONE);
                activity.paymentSection.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
            activity.reserveButton.setVisibility(View.GONE);
            activity.paymentSection.setVisibility(View.GONE);
        }
    }
}
