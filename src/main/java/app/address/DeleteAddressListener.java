/*
 * Deletes one saved delivery address when the dialog button is clicked. It shows a blocking
 * progress dialog on the adapter, posts the address id to the delete endpoint with Volley, and on
 * a reply removes the row from the adapter's list. The reply is a string split on "~@~". The first
 * part is a status, where "0" means success, and the second is a message shown as a toast. Each
 * click builds its own request queue, which is stopped once its request finishes.
 */
package app.address;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.DialogInterface;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import in.peldeto.zennotor.R;

import in.peldeto.zennotor.Adapter.DeliveryLocationAdapter;

import java.util.HashMap;
import java.util.Map;

public class DeleteAddressListener implements DialogInterface.OnClickListener {

    /**
     * The adapter, the row position and the address id are captured when the listener is built,
     * and the response callbacks use them later.
     */
    public final DeliveryLocationAdapter adapter;
    public final int position;
    public final String addressId;

    public DeleteAddressListener(DeliveryLocationAdapter adapter, int position, String addressId) {
        this.adapter = adapter;
        this.position = position;
        this.addressId = addressId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The last two arguments make the dialog indeterminate and not cancelable. It is stored on
        // the adapter so that both response callbacks can reach it and dismiss it.
        adapter.progressDialog = ProgressDialog.show(adapter.mCtx, adapter.mCtx.getResources().getString(R.string.please_wait),
                adapter.mCtx.getResources().getString(R.string.please_wait), true, false);
        StringRequest postRequest = new StringRequest(Request.Method.POST, Globellink.delete_address,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        ProgressDialog progressDialog = adapter.progressDialog;

                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            adapter.progressDialog.dismiss();
                        }

                        // For example, a reply of "0~@~Address deleted" shows "Address deleted"
                        // and removes the row. Any other status only shows the toast and leaves
                        // the list as it is.
                        String[] data = ((String) response).split("~@~");

                        Toast.makeText(adapter.mCtx, data[1].trim(), Toast.LENGTH_SHORT).show();

                        if (data[0].equalsIgnoreCase("0")) {
                            adapter.addressModelList.remove(position);
                            adapter.notifyItemRemoved(position);
                            // Marks rows from the removed position onward as changed, so views
                            // bound with the old positions are rebound.
                            adapter.notifyItemRangeChanged(position, adapter.addressModelList.size());
                        }
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // the dialog is not cancelable, so it has to be closed on failure as well
                        ProgressDialog progressDialog = adapter.progressDialog;

                        if (progressDialog != null && progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }
                    }

                }) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                // The server identifies the address by the ca_id form field, which is read when
                // Volley builds the request body.
                params.put("ca_id", addressId);

                return params;

            }

        };
        // A fresh queue is made for this one request and is not shared with other requests.
        RequestQueue queue = Volley.newRequestQueue(adapter.mCtx);

        queue.add(postRequest);
        // Runs once the request finishes, whether it succeeded or failed, empties that queue's
        // cache and stops the queue.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {

            @Override
            public void onRequestFinished(Request<Object> request) {

                queue.getCache().clear();
                queue.stop();

            }

        });
    }
}
