/*
 * Click handler for one order entry. It opens FoodOrderingFinishActivity from the activity held by
 * the response listener, passing the order's c_order_id and res_id together with a fixed
 * flag_value of "2".
 */
package app.zennotor.network;

import android.content.Intent;
import android.view.View;

import in.peldeto.zennotor.Activities.FoodOrderingFinishActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderClickListener implements View.OnClickListener {
    public final OrderFoodResponseListener responseListener;
    public final JSONObject order;

    public OrderClickListener(OrderFoodResponseListener responseListener, JSONObject order) {
        this.responseListener = responseListener;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        try {
            responseListener.activity.startActivity(new Intent(responseListener.activity, FoodOrderingFinishActivity.class)
                    .putExtra("c_order_id", order.getString("c_order_id"))
                    .putExtra("res_id", order.getString("res_id"))
                    .putExtra("flag_value", "2"));
        } catch (JSONException e) {
            // Reached when either key is missing from the order JSON. Nothing is started and the
            // user sees no message.
            e.printStackTrace();
        }
    }
}
