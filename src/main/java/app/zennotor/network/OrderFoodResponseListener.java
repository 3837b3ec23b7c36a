package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.OrderFoodActivity;
import in.peldeto.zennotor.Adapter.OrderHistoryDetailAdapter;
import in.peldeto.zennotor.Model.OrderHistoryDetailModel;
import in.peldeto.zennotor.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the order detail screen from a response shaped "status~@~orders JSON~@~items JSON~@~amount
 * prefix".
 */
public class OrderFoodResponseListener implements Response.Listener {
    public final OrderFoodActivity activity;

    public OrderFoodResponseListener(OrderFoodActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressLint({"Assert", "SetTextI18n"})
    @Override
    public void onResponse(final Object response) {
        // A "0" status needs at least four parts. With fewer, the array[1..3] reads throw
        // ArrayIndexOutOfBoundsException, which is not caught here.
        final String[] array = ((String) response).split("~@~");
        // The shimmer is stopped before the status check, so it ends on success and failure alike.
        activity.shimmerLayout.stopShimmer();
        activity.shimmerLayout.setVisibility(View.GONE);
        if (array[0].trim().equalsIgnoreCase("0")) {
            activity.detailLayout.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray = new JSONArray(array[1]);
                // Every order object writes to the same views, so with several objects the last
                // one is what shows.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    activity.invoiceIdText.setText(jsonObject.getString("invoice_id"));
                    activity.headerInvoiceIdText.setText(jsonObject.getString("invoice_id"));
                    activity.entryDateText.setText(jsonObject.getString("entry_date"));
                    activity.restaurantNameText.setText(jsonObject.getString("restaurant_name"));
                    activity.addressText.setText(jsonObject.getString("address_users"));
                    activity.pickupTimeText.setText(jsonObject.getString("pickup_time"));
                    activity.tableNoText.setText(jsonObject.getString("table_no"));
                    // array[3] and a space go before each amount, e.g. prefix "AB" and tax_amount
                    // "12.50" show "AB 12.50".
                    activity.taxAmountText.setText(array[3] + " " + jsonObject.getString("tax_amount"));
                    activity.packingAmountText.setText(array[3] + " " + jsonObject.getString("packing_amount"));
                    activity.tipAmountText.setText(array[3] + " " + jsonObject.getString("tip_amount"));
                    activity.walletAmountText.setText(array[3] + " " + jsonObject.getString("wallet_amount"));
                    activity.deliveryAmountText.setText(array[3] + " " + jsonObject.getString("delivery_amount"));
                    activity.estAmountText.setText(array[3] + " " + jsonObject.getString("est_amount"));
                    activity.amountPayText.setText(array[3] + " " + jsonObject.getString("amountpay"));
                    activity.specialInstructionText.setText(jsonObject.getString("special_instruction"));
                    // A null or empty rating_user is an unrated order. Otherwise it must be numeric
                    // text: Float.parseFloat throws NumberFormatException, and nothing here catches it.
                    if(!jsonObject.isNull("rating_user") && !jsonObject.getString("rating_user").isEmpty()) {
                        if(Float.parseFloat(jsonObject.getString("rating_user")) > 0) {
                            activity.rateOrderButton.setVisibility(View.GONE);
                            activity.orderSummaryText.setText(activity.getResources().getString(R.string.order_summary) + " Rating:- " + jsonObject.getString("rating_user"));
                        }else {
                            activity.rateOrderButton.setOnClickListener(new OrderClickListener(this, jsonObject));
                            activity.rateOrderButton.setVisibility(View.VISIBLE);
                        }
                    }else {
                        activity.rateOrderButton.setOnClickListener(new OrderFinishClickListener(this, jsonObject));
                        activity.rateOrderButton.setVisibility(View.VISIBLE);
                    }
                    // Instructions shorter than 3 characters hide both the label and the text.
                    if(jsonObject.getString("special_instruction").length() < 3) {
                        activity.specialInstructionLabel.setVisibility(View.GONE);
                        activity.specialInstructionText.setVisibility(View.GONE);
                    }

                    // pro_id "0" means no promocode, and the promocode layout is left as it was.
                    if (!jsonObject.getString("pro_id").equalsIgnoreCase("0")) {
                        activity.promocodeLayout.setVisibility(View.VISIBLE);
                        activity.promocodeAmountText.setText(array[3] + " " + jsonObject.getString("promocode_amount"));
                    }

                    // order_type "1" is take-away and "2" is delivery; anything else is a table
                    // order. Only the matching layout is made visible.
                    if (jsonObject.getString("order_type").equalsIgnoreCase("1")) {
                        activity.orderTypeText.setText("TakeAway");
                        activity.takeAwayLayout.setVisibility(View.VISIBLE);
                    } else if (jsonObject.getString("order_type").equalsIgnoreCase("2")) {
                        activity.orderTypeText.setText("Delivery");
                        activity.deliveryLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.orderTypeText.setText("Table Order");
                        activity.tableOrderLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e1) {
                // A JSON error in the order part shows the no-data layout, but the items part
                // below is still parsed.
                e1.printStackTrace();
                activity.detailLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }

            // Items are appended to orderItems, which is not cleared here. The adapter is rebuilt
            // on every response.
            try {
                JSONArray jsonArray2 = new JSONArray(array[2]);
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonObject2 = jsonArray2.getJSONObject(j);

                    activity.orderItems.add(new OrderHistoryDetailModel(jsonObject2.getString("item_name"), jsonObject2.getString("item_qty"), array[3] + " " + jsonObject2.getString("total_price"), jsonObject2.getString("item_name_attr")));
                }
                activity.orderItemAdapter = new OrderHistoryDetailAdapter(activity, activity.orderItems);
                activity.orderItemRecycler.setAdapter(activity.orderItemAdapter);
                // No items after parsing shows the no-data layout even when the order part
                // succeeded.
                if (activity.orderItems.size() == 0) {
                    activity.detailLayout.setVisibility(View.GONE);
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
                activity.detailLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // For any status other than "0", array[1] is the message; a response with no "~@~" is
            // the message itself.
            Toast.makeText(activity, (array.length > 1 ? array[1] : array[0]).trim(), Toast.LENGTH_SHORT).show();
            activity.detailLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);

        }
    }
}
