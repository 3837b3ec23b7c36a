/*
 * A Volley error listener whose handler ignores the failure: it closes no dialog and shows the
 * user no message.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.AddMoneyActivity;

public class AddMoneyErrorListener implements Response.ErrorListener {
    public AddMoneyErrorListener(AddMoneyActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
