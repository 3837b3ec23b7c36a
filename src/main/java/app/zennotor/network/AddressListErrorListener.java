package app.zennotor.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.AddresslistActivity;

/**
 * Error callback for the address list request. It only logs, and the screen stays as it is.
 */
public class AddressListErrorListener implements Response.ErrorListener {
    public AddressListErrorListener(AddresslistActivity activity){
        super();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error text is the log tag and "error" is the message.
        Log.d(String.valueOf(error), "error");
    }
}
