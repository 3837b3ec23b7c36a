/*
 * Handles the cart-details reply. It first hides the shimmer placeholder. On status "0" it parses
 * a JSON array, copies the charges into the cart fragment, and copies the restaurant and payment
 * settings into static Globellink fields. Each of the three branches recomputes the totals:
 * success, JSON failure and non-zero status.
 */
package app.cart.listeners;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Fragment.CartFragment;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartDetailsResponseListener implements Response.Listener
{

    public final CartFragment cart;

    public CartDetailsResponseListener(CartFragment cart)
    {
        this.cart = cart;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response)
    {

        final String reply = (String) response;
        // The reply format is a status, then "~@~", then a payload. For example, "0~@~[{...}]"
        // gives status "0" and a JSON array, while a non-zero status carries a message in place of
        // the array.
        String[] parts = reply.split("~@~");

        cart.shimmerView.stopShimmer();
        cart.shimmerView.setVisibility(View.GONE);
        final String status = parts[0].trim();
        if (status.equalsIgnoreCase("0"))
        {
            try
            {
                JSONArray jsonArray = new JSONArray(parts[1]);
                // Each element overwrites the same fields, so when there are several objects the
                // values from the last one remain.
                for (int j = 0; j < jsonArray.length(); j++)
                {
                    JSONObject c_object = jsonArray.getJSONObject(j);
                    cart.defaultDeliveryCharge = c_object.getString("delivery_charges");
                    cart.taxPercent = c_object.getString("taxes_charges");
                    cart.packingCharge = c_object.getString("packing_charge");

                    // These fields are static, so the values are visible across the app and not
                    // only to this fragment.
                    Globellink.Res_Address = c_object.getString("maps_address");
                    Globellink.Res_Name = c_object.getString("restaurant_name");

                    Globellink.wallet_amount = c_object.getString("wallet_amount");
                    Globellink.wallet_used = c_object.getString("wallet_used");
                    Globellink.cod_payment = c_object.getString("cod_payment");
                    Globellink.paytm_payment = c_object.getString("paytm_payment");
                    Globellink.paytm_client_secret = c_object.getString("paytm_client_secret");
                    Globellink.paytm_client_id = c_object.getString("paytm_client_id");
                    Globellink.rozarpay_payment = c_object.getString("rozarpay_payment");
                    Globellink.rozarpay_client_secret = c_object.getString("rozarpay_client_secret");
                    Globellink.rozarpay_client_id = c_object.getString("rozarpay_client_id");

                    Globellink.instamojo_payment = c_object.getString("instamojo_payment");
                    Globellink.instamojo_client_secret = c_object.getString("instamojo_client_secret");
                    Globellink.instamojo_client_id = c_object.getString("instamojo_client_id");
                }
                cart.updateTotals();
            }
            catch (JSONException e)
            {
                // A missing key or malformed JSON stops the copying partway. Fields set before the
                // failing key keep their new values, and the rest keep their old ones.
                e.printStackTrace();
                cart.updateTotals();
            }
        } else
        {
            // For a non-zero status the payload is a message, which is shown as a toast.
            Toast.makeText(cart.getContext(), parts[1].trim(), Toast.LENGTH_SHORT).show();
            cart.updateTotals();
        }
    }

}
