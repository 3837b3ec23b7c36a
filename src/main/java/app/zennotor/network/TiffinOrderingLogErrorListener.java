package app.zennotor.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

public class TiffinOrderingLogErrorListener implements Response.ErrorListener {
    public TiffinOrderingLogErrorListener(TiffinOrderingDetailActivity activity) {
    }

    /**
     * Only logs the error at debug level under the tag "error". The screen is not updated.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d("error", String.valueOf(error));
    }
}
