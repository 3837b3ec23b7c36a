/*
 * Turns the tiffin package list reply into TiffinModel entries on the tiffin ordering screen and
 * shows them in its recycler. The reply is split on "~@~" into a status, a JSON array of packages,
 * and three more fields shared by every package. The loading shimmer is swapped for the scroll
 * view before the status is checked, so it ends on every reply.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.TiffinOrderingActivity;
import in.peldeto.zennotor.Adapter.TiffinAdapter;
import in.peldeto.zennotor.Model.TiffinModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiffinListResponseListener implements Response.Listener {
    public final TiffinOrderingActivity activity;

    public TiffinListResponseListener(TiffinOrderingActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object webResult) {
        String[] split = ((String) webResult).split("~@~");

        this.activity.shimmerView.stopShimmer();
        this.activity.shimmerView.setVisibility(View.GONE);
        this.activity.scrollView.setVisibility(View.VISIBLE);

        // A "0" reply must have at least five fields, because split[1] through split[4] are all
        // read below.
        if (split[0].trim().equalsIgnoreCase("0")) {
            try {
                JSONArray jsonArray = new JSONArray(split[1]);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // split[3] is put in front of each package_image and split[2] in front of each
                    // month_price; split[4] is passed to every model unchanged.
                    this.activity.tiffins.add(new TiffinModel(
                            jsonObject.getString("tm_id"),
                            jsonObject.getString("package_name"),
                            jsonObject.getString("min_days"),
                            jsonObject.getString("max_days"),
                            split[3] + jsonObject.getString("package_image"),
                            jsonObject.getString("small_disc"),
                            split[2] + jsonObject.getString("month_price"),
                            jsonObject.getString("description"),
                            jsonObject.getString("single_price"),
                            split[4],
                            jsonObject.getString("breakfast_flag"),
                            jsonObject.getString("lunch_flag"),
                            jsonObject.getString("dinner_flag")
                    ));
                }

                this.activity.tiffinRecycler.setVisibility(View.VISIBLE);
                // Entries are appended to the existing tiffins list, and each reply sets a new
                // adapter over that list.
                this.activity.adapter = new TiffinAdapter(this.activity, this.activity.tiffins);
                this.activity.tiffinRecycler.setAdapter(this.activity.adapter);
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse error hides the list, though packages read before the error stay in
                // tiffins.
                this.activity.tiffinRecycler.setVisibility(View.GONE);
            }
        } else {
            // On a status other than "0", the second field is shown as the message.
            Toast.makeText(this.activity, split[1].trim(), Toast.LENGTH_SHORT).show();
            this.activity.tiffinRecycler.setVisibility(View.GONE);
        }
    }
}
