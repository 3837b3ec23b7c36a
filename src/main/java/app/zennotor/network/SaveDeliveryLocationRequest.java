/*
 * String request that posts a delivery address: the update_status fixed at construction, the
 * address, region, coordinate, flat, landmark and id fields held on SaveDeliveryLocationActivity,
 * and Globellink.Global_Token.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.SaveDeliveryLocationActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;

import java.util.HashMap;
import java.util.Map;

public class SaveDeliveryLocationRequest extends StringRequest {
    /**
     * Fixed when the request is built, unlike the other values here, which are read from the
     * activity when the body is made.
     */
    public final String updateStatus;
    public final SaveDeliveryLocationActivity  activity;

    public SaveDeliveryLocationRequest(SaveDeliveryLocationActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String updateStatus) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.updateStatus = updateStatus;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("update_status", this.updateStatus);
        params.put("addressEdit_str", this.activity.addressEditStr);
        params.put("state_str", this.activity.stateStr);
        params.put("pincode_str", this.activity.pincodeStr);
        params.put("city_name_str", this.activity.cityNameStr);
        params.put("country_name_str", this.activity.countryNameStr);
        params.put("longitude_str", this.activity.longitudeStr);
        params.put("latitude_str", this.activity.latitudeStr);
        params.put("flatNoEdit_str", this.activity.flatNoEditStr);
        params.put("landmark_str", this.activity.landmarkStr);
        params.put("otherAddressHeaderEt_str", this.activity.otherAddressHeaderStr);
        params.put("update_ca_id", this.activity.updateCaId);
        params.put("cd_id", this.activity.cdId);
        params.put("token", Globellink.Global_Token);
        return params;
    }
}
