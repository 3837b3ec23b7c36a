/*
 * Volley string request that starts loading the book-table screen's data.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.BookTableActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Book-table form request. It sends the user id as cb_id and the reservation type as res_id, both
 * read at send time.
 */
public class BookTableLoadRequest extends StringRequest {
    public final BookTableActivity activity;

    /**
     * The listener is typed Response.Listener<String>, unlike the raw listeners of the other
     * requests, so a typed handler can be passed.
     */
    public BookTableLoadRequest(BookTableActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }
    @Override
    public Map<String, String> getParams() {
        // A new map is made on each call. A null userId or reservationType on the activity becomes
        // a null value here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("cb_id", activity.userId);
        params.put("res_id", activity.reservationType);
        return params;
    }
}
