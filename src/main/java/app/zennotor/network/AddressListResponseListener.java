/*
 * Handles an address-list reply. The text is split on "~@~", field 0 equal to "0" marks success
 * and field 1 holds a JSON array of addresses. On success the activity's address list is refilled,
 * and a new DeliveryLocationAdapter is built over it and set on the list view. An empty array, bad
 * JSON or a failure code hides rootView and shows the error layout instead. The loading shimmer is
 * stopped and hidden before either branch runs.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.AddresslistActivity;
import in.peldeto.zennotor.Adapter.DeliveryLocationAdapter;
import in.peldeto.zennotor.Model.AddressModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListResponseListener implements Response.Listener {
    public final AddresslistActivity activity;

    public AddressListResponseListener(AddresslistActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response) {
        String info[] = ((String) response).split("~@~");
        activity.shimmerView.stopShimmer();
        activity.shimmerView.setVisibility(View.GONE);
        // The code is trimmed before the comparison, so "0 " with trailing space still counts as
        // success. Both branches read field 1 of the reply.
        if (info[0].trim().equalsIgnoreCase("0")) {
            activity.rootView.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(info[1]);
                // The list is cleared before parsing, so a repeat reply replaces the earlier rows
                // rather than adding to them.
                activity.addresses.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // A missing key ends the loop, and the rows added before it stay.
                    activity.addresses.add(new AddressModel(
                            jsonObject.getString("ca_id"),
                            jsonObject.getString("type_address"),
                            jsonObject.getString("building"),
                            jsonObject.getString("city"),
                            jsonObject.getString("state"),
                            jsonObject.getString("country"),
                            jsonObject.getString("pincode"),
                            jsonObject.getString("landmark"),
                            jsonObject.getString("map_address"),
                            jsonObject.getString("latitude"),
                            jsonObject.getString("longitude"))
                    );
                }
                // A new adapter is created on every successful reply instead of the old one being
                // notified.
                activity.adapter = new DeliveryLocationAdapter(activity, activity, activity.addresses, "1");
                activity.addressList.setAdapter(activity.adapter);

                // This is checked after the adapter is set, so an empty array still installs an
                // empty adapter before rootView is hidden.
                if (activity.addresses.size() == 0) {
                    activity.rootView.setVisibility(View.GONE);
                    activity.errorLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.rootView.setVisibility(View.GONE);
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            activity.rootView.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
        }
    }
}
