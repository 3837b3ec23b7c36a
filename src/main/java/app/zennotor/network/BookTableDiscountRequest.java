/*
 * Volley string request for a restaurant's table slots on given dates, built by the book-table
 * screen.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.BookTableActivity;

import java.util.HashMap;
import java.util.Map;

public class BookTableDiscountRequest extends StringRequest {
    public final BookTableActivity activity;
    public final String dates;
    public final String resId;

    public BookTableDiscountRequest(BookTableActivity activity,
                           int method, String url,
                           Response.Listener listener,
                           Response.ErrorListener errorListener,
                           String dates, String resId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        // dates and resId are fixed when the request is built, unlike cb_id, so asking for another
        // date needs a new request.
        this.dates = dates;
        this.resId = resId;
    }

    /**
     * Volley reads these when it builds the form-encoded request body. cb_id therefore takes the
     * activity's userId at send time, not at construction.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> postParam = new HashMap<>();
        postParam.put("cb_id", activity.userId);
        postParam.put("dates", dates);
        // A null dates or resId passed to the constructor goes into the map as a null value.
        postParam.put("res_id", resId);
        return postParam;
    }
}
