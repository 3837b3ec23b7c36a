/*
 * Volley success callback for the book-table screen that turns the day's slot reply into
 * DiscountModel rows and then chooses between the slot list and the loading text. On status "0" it
 * walks each outer element and parses its nested today_discount array. It appends every row to the
 * activity's discountModels, then either hides the list or builds a fresh DiscountAdapter with the
 * activity's selectedIndex and attaches it. Any other status shows details[1] as a long toast.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.Adapter.DiscountAdapter;
import in.peldeto.zennotor.Model.DiscountModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads discounts from "status~@~JSON array". Each element holds its rows as a JSON string under
 * "today_discount".
 */
public class BookTableDiscountListener implements Response.Listener {
    public final BookTableActivity activity;

    public BookTableDiscountListener(BookTableActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(final Object response) {
        String[] details = ((String) response).split("~@~");
        // Unlike the profile listener, this status is not trimmed, so a value such as " 0" falls
        // to the toast branch.
        if (details[0].equalsIgnoreCase("0")) {
            try {
                // A malformed outer array is caught by the outer handler below, and the views are
                // left as they were.
                JSONArray jsonArray = new JSONArray(details[1]);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // Reset for each element, so only that element's rows decide it.
                    boolean hasZeroDayOff = false;
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A bad today_discount is printed and skipped. Rows added before the error
                    // stay in discountModels.
                    try {
                        JSONArray discountArray = new JSONArray(jsonObject.getString("today_discount"));
                        for (int j = 0; j < discountArray.length(); j++) {
                            JSONObject discount = discountArray.getJSONObject(j);
                            // The constructor takes rtsd_id, start_time_date, discount_per,
                            // day_off, ts_id and td_id in that order. A missing key throws and
                            // lands in the inner catch.
                            activity.discountModels.add(new DiscountModel(discount.getString("rtsd_id"), discount.getString("start_time_date"), discount.getString("discount_per"), discount.getString("day_off"), discount.getString("ts_id"), discount.getString("td_id")));
                            // One row with day_off "0" makes this element hide the list, even
                            // though its rows were still added.
                            if (discount.getString("day_off").equalsIgnoreCase("0")) {
                                hasZeroDayOff = true;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs once per element, so the last element decides what is shown.
                    // discountModels is never cleared here and grows across elements.
                    if (hasZeroDayOff || activity.discountModels.size() <= 0) {
                        activity.loadingText.setVisibility(View.VISIBLE);
                        activity.discountRecycler.setVisibility(View.GONE);
                    } else {
                        activity.discountRecycler.setVisibility(View.VISIBLE);
                        // A new adapter is created and set each time an element ends in this
                        // branch, so the last such element's adapter is the one displayed.
                        activity.discountAdapter = new DiscountAdapter(activity, activity.discountModels, activity.selectedIndex);
                        activity.discountRecycler.setAdapter(activity.discountAdapter);
                        activity.loadingText.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, details[1], Toast.LENGTH_LONG).show();
        }
    }
}
