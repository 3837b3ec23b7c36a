/*
 * Error callback for the add-money transaction request. It holds no state, so one instance could
 * serve any number of requests.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.AddMoneyActivity;

public class AddMoneyTransactionErrorListener implements Response.ErrorListener {
    public AddMoneyTransactionErrorListener(AddMoneyActivity activity) {
    }

    /**
     * Errors are dropped without any feedback or change on screen.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
