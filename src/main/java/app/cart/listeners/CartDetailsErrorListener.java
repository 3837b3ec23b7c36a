/*
 * When the cart-details request fails, this stops and hides the fragment's shimmer placeholder. It
 * then recomputes the totals from whatever charges the fragment already holds.
 */
package app.cart.listeners;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Fragment.CartFragment;

public class CartDetailsErrorListener implements Response.ErrorListener
{

    public final CartFragment cart;

    public CartDetailsErrorListener(CartFragment cart)
    {
        this.cart = cart;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError)
    {
        cart.shimmerView.stopShimmer();
        cart.shimmerView.setVisibility(View.GONE);
        cart.updateTotals();
    }

}
