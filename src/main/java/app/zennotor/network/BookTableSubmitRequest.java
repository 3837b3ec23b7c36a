/*
 * Volley string request that posts a table booking, reading every field from the book-table screen
 * when Volley builds the body.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.BookTableActivity;

import java.util.HashMap;
import java.util.Map;

public class BookTableSubmitRequest extends StringRequest {
    public final BookTableActivity activity;

    public BookTableSubmitRequest(BookTableActivity bookTableActivity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = bookTableActivity;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cd_user_id", this.activity.userId);
        // rtsd_id, ts_id and td_id are the same key names read from each slot row of the discount
        // reply, so the chosen slot's ids must be set on the activity before sending.
        params.put("rtsd_id", this.activity.reservationSlotId);
        params.put("ts_id", this.activity.timeSlotId);
        params.put("td_id", this.activity.tableDetailId);
        params.put("dates", this.activity.selectedDate);
        // reservationType goes out as r_id here, while the load request sends it as res_id.
        params.put("r_id", this.activity.reservationType);
        params.put("noperson", this.activity.personCount);
        params.put("full_name", this.activity.userName);
        params.put("user_email", this.activity.userEmail);
        params.put("user_moblie_no", this.activity.userMobile);
        return params;
    }
}
