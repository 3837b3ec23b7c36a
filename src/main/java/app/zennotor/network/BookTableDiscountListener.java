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
        // Status "0" parses the list, and any other status toasts array[1].
        String[] array = ((String) response).split("~@~");
        if (array[0].equalsIgnoreCase("0")) {
            try {
                JSONArray jsonArray = new JSONArray(array[1]);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // Reset for each element, so only that element's rows decide it.
                    boolean hasZeroDayOff = false;
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A bad today_discount is printed and skipped. Rows added before the error
                    // stay in discountModels.
                    try {
                        JSONArray jsonArray2 = new JSONArray(jsonObject.getString("today_discount"));
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                            activity.discountModels.add(new DiscountModel(jsonObject2.getString("rtsd_id"), jsonObject2.getString("start_time_date"), jsonObject2.getString("discount_per"), jsonObject2.getString("day_off"), jsonObject2.getString("ts_id"), jsonObject2.getString("td_id")));
                            // One row with day_off "0" makes this element hide the list, even
                            // though its rows were still added.
                            if (jsonObject2.getString("day_off").equalsIgnoreCase("0")) {
                                hasZeroDayOff = true;
                            }
                        }

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // This runs once per element, so the last element decides what is shown.
                    // discountModels is never cleared here and grows across elements.
                    if (hasZeroDayOff || activity.discountModels.size() <= 0) {
                        activity.loadingText.setVisibility(View.VISIBLE);
                        activity.discountRecycler.setVisibility(View.GONE);
                    } else {
                        activity.discountRecycler.setVisibility(View.VISIBLE);
                        activity.discountAdapter = new DiscountAdapter(activity, activity.discountModels, activity.selectedIndex);
                        activity.discountRecycler.setAdapter(activity.discountAdapter);
                        activity.loadingText.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            Toast.makeText(activity, array[1], Toast.LENGTH_LONG).show();
        }
    }
}
