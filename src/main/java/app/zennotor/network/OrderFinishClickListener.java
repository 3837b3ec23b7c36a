/*
 * Opens FoodOrderingFinishActivity for one order, passing c_order_id and res_id from the order's
 * JSON plus a flag_value of "2"; OrderFoodResponseListener sets it on the rate button of orders
 * with no rating.
 */
package app.zennotor.network;

import android.content.Intent;
import android.view.View;

import in.peldeto.zennotor.Activities.FoodOrderingFinishActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFinishClickListener implements View.OnClickListener {
    public final OrderFoodResponseListener responseListener;
    public final JSONObject order;

    public OrderFinishClickListener(OrderFoodResponseListener responseListener, JSONObject order) {
        this.responseListener = responseListener;
        this.order = order;
    }


    @Override
    public void onClick(View view) {
        // A missing key makes getString throw JSONException before startActivity runs, so the
        // click only logs the trace and nothing opens.
        try {
            responseListener.activity.startActivity(new Intent(responseListener.activity, FoodOrderingFinishActivity.class).putExtra("c_order_id", order.getString("c_order_id")).putExtra("res_id", order.getString("res_id")).putExtra("flag_value", "2"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
