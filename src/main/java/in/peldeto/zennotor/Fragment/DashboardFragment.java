/*
 * Builds the home screen's entry points and turns each choice into an order context saved in the
 * "user_info" preferences before it opens the next screen. Take-away and delivery write a fixed
 * order type and zero table values. The QR tile launches a scanner whose result comes back through
 * onActivityResult, where it is cut down to a table code, checked against network availability and
 * posted by submitQrCode. A success reply stores the table id, table number and order type "0",
 * then opens FoodOrderingActivity. prefs, prefsEditor and userId are set in onCreateView and read
 * later by the click handlers and the request, so that method must run first.
 */
package in.peldeto.zennotor.Fragment;

import android.annotation.SuppressLint;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blikoon.qrcodescanner.QrCodeActivity;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.Activities.FoodOrderingActivity;
import in.peldeto.zennotor.Activities.TiffinOrderingActivity;
import in.peldeto.zennotor.R;

import java.util.HashMap;
import java.util.Map;

public class DashboardFragment extends Fragment {

    public ImageView qrCodeView;
    public LinearLayout takeAwayLayout;
    public LinearLayout tableLayout;
    public LinearLayout deliveryLayout;
    public LinearLayout tiffinLayout;
    /**
     * Shown by submitQrCode and dismissed by whichever Volley listener runs; it stays null until
     * the first submission.
     */
    public ProgressDialog progressDialog;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Set to 1 when the active network is both connected and available, otherwise 0; only the QR
     * result path writes it.
     */
    public int networkStatus;
    public String userId = "";

    @SuppressLint("CommitPrefEdits")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        //getting user id from shared preferences
        prefs = requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A missing "user_id" entry falls back to the string "1"; the value is later sent as
        // "cd_id" with each QR submission.
        userId = prefs.getString("user_id", "1");
        // One editor is kept for the fragment's life and reused by every click handler and by the
        // QR reply; each use ends with apply(), which updates the in-memory preferences at once.
        prefsEditor = prefs.edit();

        //initialising UI elements
        qrCodeView = view.findViewById(R.id.qr_code);
        takeAwayLayout = view.findViewById(R.id.take_away);
        tableLayout = view.findViewById(R.id.table_linear);
        deliveryLayout = view.findViewById(R.id.delivery_linear);
        tiffinLayout = view.findViewById(R.id.tifin_box);

        //setting click listener on qr code view
        qrCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qrIntent = new Intent(getContext(), QrCodeActivity.class);
                // Because the fragment itself calls startActivityForResult, the scanner's result
                // is delivered to this fragment's onActivityResult with this request code.
                startActivityForResult(qrIntent, Globellink.REQUEST_CODE_QR_SCAN);
            }
        });

        //setting click listener on table layout
        tableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BookTableActivity.class));
            }
        });

        //setting click listener on take away layout
        takeAwayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Take-away saves order type "1"; table id and number are reset to "0" so a table
                // stored by an earlier QR scan does not carry over into this order.
                prefsEditor.putString("res_order_type", "1");
                prefsEditor.putString("table_id", "0");
                prefsEditor.putString("table_no", "0");
                prefsEditor.apply();

                startActivity(new Intent(getContext(), FoodOrderingActivity.class));
            }
        });

        //setting click listener on delivery layout
        deliveryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery differs from take-away only in order type "2"; the same zero table
                // values clear any earlier table.
                prefsEditor.putString("res_order_type", "2");
                prefsEditor.putString("table_id", "0");
                prefsEditor.putString("table_no", "0");
                prefsEditor.apply();

                startActivity(new Intent(getContext(), FoodOrderingActivity.class));
            }
        });
        //setting click listener on tiffin layout
        tiffinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), TiffinOrderingActivity.class));
            }
        });

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a scanner result with RESULT_OK is handled. A cancelled scan does nothing.
        if (requestCode == Globellink.REQUEST_CODE_QR_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null)
                    return;

                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");

                ConnectivityManager connMgr = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // Both isConnected and isAvailable must hold; a null NetworkInfo means there is no
                // active network at all.
                if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                    networkStatus = 1;
                } else {
                    networkStatus = 0;
                }

                if (networkStatus == 1) {
                    try {
                        String qrCode = result.split("menu_list_home/")[1].split("/")[0];
                        submitQrCode(qrCode);
                    } catch (Exception e) {
                        Toast.makeText(requireContext(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(requireContext(), getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    public final void submitQrCode(final String code) {
        // Indeterminate and not cancelable, so the back key cannot dismiss it; it goes away only
        // when a listener dismisses it.
        progressDialog = ProgressDialog.show(requireContext(), getResources().getString(R.string.please_wait), getResources().getString(R.string.please_wait), true, false);

        StringRequest getData = new StringRequest(Request.Method.POST,
                Globellink.table_qr_code_url,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // A Dashboard no longer attached (e.g. after a rotation) has lost its screen
                        // and the dialog on it, so the reply is left alone.
                        if (!isAdded()) return;
                        // The reply is fields joined by "~@~": for "0~@~12~@~5" this gives ["0",
                        // "12", "5"], read below as status, table id and table number.
                        String[] result = ((String) response).split("~@~");

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // Status "0" means the table was accepted: its id and number replace the
                        // stored values and order type "0" marks a table order before
                        // FoodOrderingActivity opens. Any other status treats result[1] as a
                        // message for the user.
                        if (result[0].equalsIgnoreCase("0")) {
                            prefsEditor.putString("table_id", result[1]);
                            prefsEditor.putString("table_no", result[2]);
                            prefsEditor.putString("res_order_type", "0");
                            prefsEditor.apply();

                            startActivity(new Intent(requireContext(), FoodOrderingActivity.class));
                        } else {
                            Toast.makeText(requireContext(), result[1], Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Any Volley failure, such as a timeout or a non-success HTTP status, ends
                        // in the same generic message.
                        Toast.makeText(requireContext(), getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();

                // Sent as form fields of the POST body: the stored user id and the code cut from
                // the scan.
                params.put("cd_id", userId);
                params.put("result_data", code);

                return params;
            }
        };
        // A new queue is built for each submission. The finished listener empties its cache and
        // stops it once the request completes.
        RequestQueue queue = Volley.newRequestQueue(requireContext());
        queue.add(getData);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }
}
