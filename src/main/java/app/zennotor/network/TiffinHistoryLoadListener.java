/*
 * Parses a tiffin order history reply into TiffinHistoryDetailsActivity. The reply is a status and
 * a payload separated by "~@~". When the trimmed status is "0", the payload is a JSON array of
 * deliveries; each becomes a TiffinHistoryDetailModel appended to activity.details, which backs a
 * newly built adapter. The shimmer stops first whatever the outcome. A non-zero status, malformed
 * JSON and an empty list all end with the content hidden and the error layout shown.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.TiffinHistoryDetailsActivity;
import in.peldeto.zennotor.Adapter.TiffinHistoryDetailAdapter;
import in.peldeto.zennotor.Model.TiffinHistoryDetailModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw listener type, so the reply is cast to String; any other type throws
 * ClassCastException.
 */
public class TiffinHistoryLoadListener implements Response.Listener {
    public final TiffinHistoryDetailsActivity activity;

    public TiffinHistoryLoadListener(TiffinHistoryDetailsActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"Assert", "SetTextI18n"})
    @Override
    public void onResponse(Object response) {
        String[] details = ((String) response).split("~@~");
        activity.shimmerView.stopShimmer();
        activity.shimmerView.setVisibility(View.GONE);
        // Trimming tolerates whitespace around the status, so " 0\n" still counts as success.
        if (details[0].trim().equalsIgnoreCase("0")) {
            // The content is shown before parsing and hidden again if parsing fails or yields no
            // rows.
            activity.hideLayout.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArrayDetails = new JSONArray(details[1]);
                for (int i = 0; i < jsonArrayDetails.length(); i++) {
                    JSONObject jsonOrderDetails = jsonArrayDetails.getJSONObject(i);
                    // details is appended to and not cleared here, so a repeated load adds to the
                    // existing rows. A missing key throws JSONException and jumps to the error
                    // layout, even after earlier rows were added.
                    activity.details.add(new TiffinHistoryDetailModel(jsonOrderDetails.getString("delivery_date"),
                            jsonOrderDetails.getString("tiffin_no"),
                            jsonOrderDetails.getString("food_type"),
                            jsonOrderDetails.getString("given_status")));
                }
                activity.adapter = new TiffinHistoryDetailAdapter(activity, activity.details);
                activity.orderDetailsView.setAdapter(activity.adapter);
                // This checks the whole list after the loop, so an empty array shows the error
                // layout instead of an empty list view.
                if(activity.details.size() == 0){
                    activity.hideLayout.setVisibility(View.GONE);
                    activity.errorLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.hideLayout.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(activity, details[1].trim(), Toast.LENGTH_SHORT).show();
            activity.hideLayout.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }
}
