/*
 * A Volley string request from Home whose form body carries Home's user_id as cd_id; getParams
 * reads the field each time Volley builds the body, and Volley asks for it only for methods with a
 * body, such as POST.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.Home;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether a newer app version is out; the reply "0" opens Home's update prompt.
 */
public class UpdateStatusRequest extends StringRequest {
    public final Home activity;

    public UpdateStatusRequest(Home activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("cd_id", activity.user_id);
        return params;
    }
}
