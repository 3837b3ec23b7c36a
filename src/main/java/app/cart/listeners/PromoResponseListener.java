/*
 * Applies or clears a promo code based on the server's reply, then recomputes the cart totals in
 * both cases. The reply is split on "~@~". Status "0" means the promo was accepted, and the
 * remaining parts carry its amount, id and name. Any other status resets the promo fields and
 * views the same way the promo error listener does.
 */
package app.cart.listeners;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import in.peldeto.zennotor.Fragment.CartFragment;
import in.peldeto.zennotor.R;

public class PromoResponseListener implements Response.Listener
{

    public final CartFragment cart;

    public PromoResponseListener(CartFragment cart)
    {
        this.cart = cart;
    }

    @SuppressLint({"Assert", "SetTextI18n"})
    @Override
    public void onResponse(Object response)
    {
        final String reply = (String) response;
        String[] data = reply.split("~@~");

        Log.d("log_data", "onResponse: "+reply);
        if (data[0].trim().equalsIgnoreCase("0"))
        {
            // The field order is amount, id, name. For example, "0~@~50~@~7~@~SAVE50" sets amount
            // "50", id "7" and name "SAVE50", and the label then reads "SAVE50" followed by the
            // applied text.
            cart.promoAmount = data[1];
            cart.promoName = data[3];
            cart.promoId = data[2];

            cart.promoView.setVisibility(View.VISIBLE);
            cart.closePromoIcon.setVisibility(View.VISIBLE);
            cart.viewOffers.setVisibility(View.GONE);
            cart.promoTextView.setText(cart.promoName + " " + cart.getString(R.string.is_applied));
        } else
        {
            cart.promoAmount = "0";
            cart.promoName = "";
            cart.promoId = "0";

            cart.promoView.setVisibility(View.GONE);
            cart.closePromoIcon.setVisibility(View.GONE);
            cart.viewOffers.setVisibility(View.VISIBLE);
            cart.promoTextView.setText(cart.getString(R.string.select_a_promo_code));
        }
        cart.updateTotals();
    }

}
