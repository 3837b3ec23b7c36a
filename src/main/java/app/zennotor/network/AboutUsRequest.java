/*
 * Volley string request for the about-us screen whose body carries only the page id given at
 * construction.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import in.peldeto.zennotor.Activities.AboutUsActivity;

import java.util.HashMap;
import java.util.Map;

public class AboutUsRequest extends StringRequest {
    public final AboutUsActivity activity;
    public final String pageId;

    public AboutUsRequest(AboutUsActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String pageId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.pageId = pageId;
    }

    /**
     * pageId is the "page_id" extra, which is missing when the screen is started without it.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // A null pageId leaves the map empty, so the request is sent with no parameters rather
        // than with a null value in the body.
        if (pageId != null) {
            params.put("page_id", pageId);
        }
        return params;
    }
}
