/*
 * When the tiffin promo check fails, clears any applied promo to value "0", an empty name and id
 * "0", shows the offers entry again with the select-a-promo-code prompt, and recalculates the
 * price.
 */
package app.zennotor.network;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;
import in.peldeto.zennotor.R;

public class TiffinPromoErrorListener implements Response.ErrorListener {
    public final TiffinOrderingDetailActivity activity;

    public TiffinPromoErrorListener(TiffinOrderingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        this.activity.promoValue="0";
        this.activity.couponName="";
        this.activity.promoId="0";
        this.activity.promocodeView.setVisibility(View.GONE);
        this.activity.promocodeCloseIcon.setVisibility(View.GONE);
        this.activity.viewOffers.setVisibility(View.VISIBLE);
        this.activity.promocodeText.setText(this.activity.getString(R.string.select_a_promo_code));
        // The price is recalculated after the reset so it no longer includes the discount.
        this.activity.calculate_price();
    }
}
