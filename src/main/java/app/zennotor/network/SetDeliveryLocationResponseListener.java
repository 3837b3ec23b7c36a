/*
 * Turns a "~@~"-separated reply into the activity's address list. On status "0" the second part is
 * a JSON array; each object becomes an AddressModel, and a new DeliveryLocationAdapter over the
 * list replaces the recycler's adapter. Any other status shows the second part as a toast.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;
import in.peldeto.zennotor.Adapter.DeliveryLocationAdapter;
import in.peldeto.zennotor.Model.AddressModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetDeliveryLocationResponseListener implements Response.Listener {
    public  final SetDeliveryLocationActivity activity;

    public SetDeliveryLocationResponseListener(SetDeliveryLocationActivity activity){
        super();
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Object response) {
        String[] info = ((String) response).split("~@~");

        // Unlike the order detail reply, the status is not trimmed here, so " 0" goes to the
        // message branch.
        if (info[0].equalsIgnoreCase("0")) {
            try {
                // Parsing comes before clear(), so a malformed array leaves the earlier rows in
                // the list.
                JSONArray jsonArray = new JSONArray(info[1]);
                // Every resume asks again, so the reply replaces the rows shown before.
                this.activity.addressList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    this.activity.addressList.add(new AddressModel(jsonObject.getString("ca_id"), jsonObject.getString("type_address"), jsonObject.getString("building"), jsonObject.getString("city"), jsonObject.getString("state"), jsonObject.getString("country"), jsonObject.getString("pincode"), jsonObject.getString("landmark"), jsonObject.getString("map_address"), jsonObject.getString("latitude"), jsonObject.getString("longitude")));
                }
                this.activity.locationAdapter = new DeliveryLocationAdapter(this.activity, this.activity, this.activity.addressList, "0");
                this.activity.locationsRecycler.setAdapter(this.activity.locationAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A non-zero reply must carry a message after the separator, because info[1] is read
            // without a length check.
            Toast.makeText(this.activity, info[1], Toast.LENGTH_LONG).show();
        }
    }
}
