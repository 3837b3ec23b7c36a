/*
 * Applies or clears a tiffin promo on the detail screen from the "~@~"-separated reply, then
 * recalculates the price in either case.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;
import in.peldeto.zennotor.R;

public class TiffinPromoResponseListener implements Response.Listener {
    public final TiffinOrderingDetailActivity activity;

    public TiffinPromoResponseListener(TiffinOrderingDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"Assert", "SetTextI18n"})
    @Override
    public void onResponse(Object webResult) {
        String[] split = ((String) webResult).split("~@~");

        Log.d("log_data", "onResponse: " + webResult);
        // Status "0" needs four fields: the value in the second, the id in the third and the
        // coupon name in the fourth, which then labels the promo text.
        if (split[0].trim().equalsIgnoreCase("0")) {
            this.activity.promoValue=split[1];
            this.activity.couponName=split[3];
            this.activity.promoId=split[2];
            this.activity.promocodeView.setVisibility(View.VISIBLE);
            this.activity.promocodeCloseIcon.setVisibility(View.VISIBLE);
            this.activity.viewOffers.setVisibility(View.GONE);
            this.activity.promocodeText.setText(this.activity.couponName+" "+this.activity.getString(R.string.is_applied));
        } else {
            // Any other status resets to the same cleared state that TiffinPromoErrorListener
            // uses.
            this.activity.promoValue="0";
            this.activity.couponName="";
            this.activity.promoId="0";
            this.activity.promocodeView.setVisibility(View.GONE);
            this.activity.promocodeCloseIcon.setVisibility(View.GONE);
            this.activity.viewOffers.setVisibility(View.VISIBLE);
            this.activity.promocodeText.setText(this.activity.getString(R.string.select_a_promo_code));
        }
        // Runs after both branches so the total always matches the promo state just set.
        this.activity.calculate_price();
    }
}
