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
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cd_user_id", this.activity.userId);
        hashMap.put("rtsd_id", this.activity.reservationSlotId);
        hashMap.put("ts_id", this.activity.timeSlotId);
        hashMap.put("td_id", this.activity.tableDetailId);
        hashMap.put("dates", this.activity.selectedDate);
        hashMap.put("r_id", this.activity.reservationType);
        hashMap.put("noperson", this.activity.personCount);
        hashMap.put("full_name", this.activity.userName);
        hashMap.put("user_email", this.activity.userEmail);
        hashMap.put("user_moblie_no", this.activity.userMobile);
        return hashMap;
    }
}
