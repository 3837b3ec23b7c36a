package app.zennotor.network;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.AddresslistActivity;
import in.peldeto.zennotor.R;

/**
 * Error callback for the address list request. It logs and tells the user; the list stays as it is.
 */
public class AddressListErrorListener implements Response.ErrorListener {
    public final AddresslistActivity activity;

    public AddressListErrorListener(AddresslistActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error text is the log tag and "error" is the message.
        Log.d(String.valueOf(error), "error");
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
