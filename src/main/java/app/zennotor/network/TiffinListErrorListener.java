/*
 * Volley error callback whose handler changes nothing on screen, so after a failed request the
 * activity keeps showing whatever it showed before.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinOrderingActivity;

public class TiffinListErrorListener implements Response.ErrorListener {
    public TiffinListErrorListener(TiffinOrderingActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
