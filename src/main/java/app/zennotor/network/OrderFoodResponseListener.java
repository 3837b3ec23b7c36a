/*
 * Fills OrderFoodActivity's detail screen from a reply of fields joined by "~@~": a status, a JSON
 * array of orders, a JSON array of items, and a prefix put before each amount. On status "0" it
 * copies order fields into the activity's views, picks the rate button's behaviour from
 * rating_user, and shows the layout for the order type. It then turns the items into rows for a
 * new OrderHistoryDetailAdapter. Any other status, a JSON error or an empty item list ends on the
 * no-data layout.
 */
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

public class OrderFoodResponseListener implements Response.Listener {
    public final OrderFoodActivity activity;

    public OrderFoodResponseListener(OrderFoodActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"Assert", "SetTextI18n"})
    @Override
    public void onResponse(final Object response) {
        // A "0" status needs at least four parts. With fewer, the parts[1..3] reads throw
        // ArrayIndexOutOfBoundsException, which is not caught here.
        final String[] parts = ((String) response).split("~@~");
        // The shimmer stops before the status is checked, so it goes away on success and on every
        // error path alike.
        activity.shimmerLayout.stopShimmer();
        activity.shimmerLayout.setVisibility(View.GONE);
        // The status is trimmed and compared case-insensitively, so a reply starting " 0\n~@~"
        // still counts as success.
        if (parts[0].trim().equalsIgnoreCase("0")) {
            activity.detailLayout.setVisibility(View.VISIBLE);
            try {
                JSONArray orders = new JSONArray(parts[1]);
                // Every order writes to the same views, so when the array holds several orders,
                // the last one's values are the ones left on screen.
                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.getJSONObject(i);
                    activity.invoiceIdText.setText(order.getString("invoice_id"));
                    activity.headerInvoiceIdText.setText(order.getString("invoice_id"));
                    activity.entryDateText.setText(order.getString("entry_date"));
                    activity.restaurantNameText.setText(order.getString("restaurant_name"));
                    activity.addressText.setText(order.getString("address_users"));
                    activity.pickupTimeText.setText(order.getString("pickup_time"));
                    activity.tableNoText.setText(order.getString("table_no"));
                    // parts[3] and a space go before each amount, e.g. prefix "AB" and tax_amount
                    // "12.50" show "AB 12.50".
                    activity.taxAmountText.setText(parts[3] + " " + order.getString("tax_amount"));
                    activity.packingAmountText.setText(parts[3] + " " + order.getString("packing_amount"));
                    activity.tipAmountText.setText(parts[3] + " " + order.getString("tip_amount"));
                    activity.walletAmountText.setText(parts[3] + " " + order.getString("wallet_amount"));
                    activity.deliveryAmountText.setText(parts[3] + " " + order.getString("delivery_amount"));
                    activity.estAmountText.setText(parts[3] + " " + order.getString("est_amount"));
                    activity.amountPayText.setText(parts[3] + " " + order.getString("amountpay"));
                    activity.specialInstructionText.setText(order.getString("special_instruction"));
                    // A null or empty rating_user is an unrated order. Otherwise it must be numeric
                    // text: Float.parseFloat throws NumberFormatException, and nothing here catches it.
                    if(!order.isNull("rating_user") && !order.getString("rating_user").isEmpty()) {
                        // A positive rating such as "4.5" hides the rate button and adds "Rating:-
                        // 4.5" to the summary; "0" or a negative value keeps the button, wired to
                        // OrderClickListener.
                        if(Float.parseFloat(order.getString("rating_user")) > 0) {
                            activity.rateOrderButton.setVisibility(View.GONE);
                            activity.orderSummaryText.setText(activity.getResources().getString(R.string.order_summary) + " Rating:- " + order.getString("rating_user"));
                        }else {
                            activity.rateOrderButton.setOnClickListener(new OrderClickListener(this, order));
                            activity.rateOrderButton.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // With no rating yet, a tap opens FoodOrderingFinishActivity through
                        // OrderFinishClickListener.
                        activity.rateOrderButton.setOnClickListener(new OrderFinishClickListener(this, order));
                        activity.rateOrderButton.setVisibility(View.VISIBLE);
                    }
                    // Instructions under three characters count as none: "ok" has two, so both the
                    // label and the text are hidden.
                    if(order.getString("special_instruction").length() < 3) {
                        activity.specialInstructionLabel.setVisibility(View.GONE);
                        activity.specialInstructionText.setVisibility(View.GONE);
                    }

                    // A pro_id of "0" leaves the promo layout as it was; any other value shows it
                    // with the promo amount after the prefix.
                    if (!order.getString("pro_id").equalsIgnoreCase("0")) {
                        activity.promocodeLayout.setVisibility(View.VISIBLE);
                        activity.promocodeAmountText.setText(parts[3] + " " + order.getString("promocode_amount"));
                    }

                    // order_type "1" is TakeAway and "2" is Delivery; any other value, even an
                    // empty one, falls to Table Order. These three layouts are only made visible
                    // here, never hidden.
                    if (order.getString("order_type").equalsIgnoreCase("1")) {
                        activity.orderTypeText.setText("TakeAway");
                        activity.takeAwayLayout.setVisibility(View.VISIBLE);
                    } else if (order.getString("order_type").equalsIgnoreCase("2")) {
                        activity.orderTypeText.setText("Delivery");
                        activity.deliveryLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.orderTypeText.setText("Table Order");
                        activity.tableOrderLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // After a bad orders array the item block below still runs, but it never makes
                // detailLayout visible again, so the no-data view stays.
                activity.detailLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }

            try {
                // Each row gets the prefix before its total_price, e.g. "AB 40.00"; rows are
                // appended to activity.orderItems, and a fresh adapter over that list replaces the
                // recycler's adapter.
                JSONArray items = new JSONArray(parts[2]);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);

                    activity.orderItems.add(new OrderHistoryDetailModel(item.getString("item_name"), item.getString("item_qty"), parts[3] + " " + item.getString("total_price"), item.getString("item_name_attr")));
                }
                activity.orderItemAdapter = new OrderHistoryDetailAdapter(activity, activity.orderItems);
                activity.orderItemRecycler.setAdapter(activity.orderItemAdapter);
                // An empty array such as "[]" still sets the empty adapter, then switches to the
                // no-data layout.
                if (activity.orderItems.size() == 0) {
                    activity.detailLayout.setVisibility(View.GONE);
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.detailLayout.setVisibility(View.GONE);
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }
        }else {
            // For any status other than "0", parts[1] is the message; a response with no "~@~" is
            // the message itself.
            Toast.makeText(activity, (parts.length > 1 ? parts[1] : parts[0]).trim(), Toast.LENGTH_SHORT).show();
            activity.detailLayout.setVisibility(View.GONE);
            activity.noDataLayout.setVisibility(View.VISIBLE);

        }
    }
}
