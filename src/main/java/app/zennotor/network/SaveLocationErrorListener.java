package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.SaveDeliveryLocationActivity;

/**
 * Error callback for saving a delivery location. Failures are dropped with no log or message.
 */
public class SaveLocationErrorListener implements Response.ErrorListener {
    public SaveLocationErrorListener(SaveDeliveryLocationActivity activity){
        super();
    }

    @Override
    public void onErrorResponse(VolleyError error) {}
}
