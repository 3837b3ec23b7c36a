package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.Home;

public class HomeNoopErrorListener implements Response.ErrorListener {
    public HomeNoopErrorListener(Home home) {
    }

    /**
     * A failed request is ignored, and nothing on screen changes.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
