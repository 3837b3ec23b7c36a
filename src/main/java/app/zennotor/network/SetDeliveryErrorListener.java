package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;

/**
 * Error callback for loading delivery locations. Failures are dropped with no log or message.
 */
public class SetDeliveryErrorListener implements Response.ErrorListener {
    public SetDeliveryErrorListener(SetDeliveryLocationActivity activity){
        super();
    }

    @Override
    public void onErrorResponse(VolleyError error) {}
}
