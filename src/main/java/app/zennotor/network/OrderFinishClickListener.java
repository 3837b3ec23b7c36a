package app.zennotor.network;

import android.content.Intent;
import android.view.View;

import in.peldeto.zennotor.Activities.FoodOrderingFinishActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens FoodOrderingFinishActivity for one order from the response, passing its ids and flag_value
 * "2".
 */
public class OrderFinishClickListener implements View.OnClickListener {
    public final OrderFoodResponseListener parent;
    public final JSONObject order;

    public OrderFinishClickListener(OrderFoodResponseListener pa, JSONObject or) {
        this.parent = pa;
        this.order = or;
    }


    @Override
    public void onClick(View view) {
        // If c_order_id or res_id is missing, getString throws and the screen is not opened. The
        // exception is only printed.
        try {
            parent.activity.startActivity(new Intent(parent.activity, FoodOrderingFinishActivity.class).putExtra("c_order_id", order.getString("c_order_id")).putExtra("res_id", order.getString("res_id")).putExtra("flag_value", "2"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
