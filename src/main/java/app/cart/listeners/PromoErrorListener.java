/*
 * When the promo request fails, this drops any applied promo by setting amount "0", an empty name
 * and id "0". It hides the promo row and close icon, shows the offers link again with the default
 * prompt, and then recomputes the totals.
 */
package app.cart.listeners;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Fragment.CartFragment;
import in.peldeto.zennotor.R;

public class PromoErrorListener implements Response.ErrorListener
{

    public final CartFragment cart;

    public PromoErrorListener(CartFragment cart)
    {
        this.cart = cart;
    }
    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        cart.promoAmount = "0";
        cart.promoName = "";
        cart.promoId = "0";

        cart.promoView.setVisibility(View.GONE);
        cart.closePromoIcon.setVisibility(View.GONE);
        cart.viewOffers.setVisibility(View.VISIBLE);
        cart.promoTextView.setText(cart.getString(R.string.select_a_promo_code));

        cart.updateTotals();
    }

}
