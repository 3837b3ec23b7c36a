package app.zennotor.network;

import android.content.Intent;
import android.view.View;

import in.peldeto.zennotor.Activities.FoodOrderingFinishActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the finish screen for one order. The ids are read from the JSON at click time.
 */
public class OrderClickListener implements View.OnClickListener {
    public final OrderFoodResponseListener adapter;
    public final JSONObject order;

    public OrderClickListener(OrderFoodResponseListener adapter, JSONObject order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.activity.startActivity(new Intent(adapter.activity, FoodOrderingFinishActivity.class)
                    .putExtra("c_order_id", order.getString("c_order_id"))
                    .putExtra("res_id", order.getString("res_id"))
                    .putExtra("flag_value", "2"));
        } catch (JSONException e) {
            // If c_order_id or res_id is missing, no screen opens and the error is only printed.
            e.printStackTrace();
        }
    }
}
