package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.TiffinOrderingActivity;

public class TiffinErrorListener implements Response.ErrorListener {
    public TiffinErrorListener(TiffinOrderingActivity tiffinOrderingActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
