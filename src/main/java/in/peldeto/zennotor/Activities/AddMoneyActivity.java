/*
 * Tops up a wallet in two server steps around an Instamojo payment. The pay button rounds the
 * typed amount and rejects values under 10 or an offline device; otherwise submitAddMoney posts to
 * Globellink.add_amount_wallet under a dialog that cannot be cancelled. The Instamojo callbacks
 * report the payment result, and on any status but "Failed" the payment id is saved and a second
 * request goes to Globellink.add_amount_wallet_final. Request and listener objects receive this
 * activity, and its public fields (user details, amount, ids, progressDialog) are the state they
 * share with it.
 */
package in.peldeto.zennotor.Activities;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.instamojo.android.Instamojo;

import app.zennotor.network.AddMoneyTransactionCacheClearListener;
import app.zennotor.network.AddMoneyCacheClearer;
import app.zennotor.network.AddMoneyErrorListener;
import app.zennotor.network.AddMoneyTransactionErrorListener;
import app.zennotor.network.AddMoneyRequest;
import app.zennotor.network.AddMoneyPaymentResponseListener;
import app.zennotor.network.AddMoneyTransactionResponseListener;
import app.zennotor.network.AddMoneyTransactionRequest;

import in.peldeto.zennotor.R;

import java.util.HashMap;

public class AddMoneyActivity extends AppCompatActivity implements Instamojo.InstamojoPaymentCallback {

    /**
     * Base API URL for each Instamojo environment; only PRODUCTION has an entry, so a lookup with
     * any other key gives null.
     */
    public static final HashMap<Instamojo.Environment, String> environmentUrls;

    static {
        environmentUrls = new HashMap<>();
        environmentUrls.put(Instamojo.Environment.PRODUCTION, "https://api.instamojo.com/");
    }

    public ProgressDialog progressDialog;
    public SharedPreferences userPrefs;
    /**
     * Passed to Instamojo.initialize in onCreate.
     */
    public Instamojo.Environment environment = Instamojo.Environment.PRODUCTION;
    public EditText amountText;
    public TextView toolbarText, payButton;
    public ImageView backButton;
    /**
     * 1 after a successful connectivity check and 0 otherwise; it is set only on pay clicks.
     */
    public int networkState = 0;
    /**
     * Filled from the "user_info" preferences in onCreate, from the amount box on a pay click and
     * from the payment callback; walletTopUpId starts as "0", and orderId stays empty in this
     * class.
     */
    public String userId = "", paymentId = "", walletTopUpId = "0", userEmail = "", userName = "", userMobile = "", amount = "",
            orderId = "";

    /**
     * runOnUiThread runs the toast at once when already on the UI thread and posts it there from
     * any other thread.
     */
    public final void showMessage(final String message) {
        runOnUiThread(new ToastRunnable(this, message));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        // Missing keys fall back to "1" for the id and name, and to empty strings for the email
        // and mobile number.
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = userPrefs.getString("user_id", "1");
        userEmail = userPrefs.getString("user_email", "");
        userName = userPrefs.getString("user_name", "1");
        userMobile = userPrefs.getString("user_mobile_no", "");
        amountText = findViewById(R.id.amount_txt);
        payButton = findViewById(R.id.pay_btn);
        backButton = findViewById(R.id.backbutton);
        Instamojo.getInstance().initialize(this, environment);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarText = (TextView) findViewById(R.id.toolbar_text);
        toolbarText.setText(getResources().getString(R.string.add_money));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Rounds to the nearest whole number, so "9.5" gives 10 and passes while "9.4"
                    // gives 9 and is rejected below. Math.round on a float clamps huge values, so
                    // "1e20" becomes 2147483647. Blank or non-numeric text makes Float.parseFloat
                    // throw and lands in the catch.
                    amount = Integer.toString(Math.round(Float.parseFloat(amountText.getText().toString().trim())));

                    if (amount.equalsIgnoreCase("")) {
                        Toast.makeText(AddMoneyActivity.this, getResources().getString(R.string.enter_amt), Toast.LENGTH_SHORT).show();
                    } else if (Integer.parseInt(amount) >= 10) {

                        ConnectivityManager cm =
                                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                        // All three checks must hold; a null active network counts as offline.
                        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
                        if (isConnected) {
                            networkState = 1;
                        } else {
                            networkState = 0;
                        }

                        if (networkState == 1) {
                            submitAddMoney(AddMoneyActivity.this);
                        } else {
                            Toast.makeText(AddMoneyActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(AddMoneyActivity.this, getResources().getString(R.string.vaild_amt), Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException ex) {
                    Toast.makeText(AddMoneyActivity.this, getResources().getString(R.string.enter_amt), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Static and given the activity explicitly; the new dialog is stored in that activity's
     * progressDialog field, replacing any earlier reference.
     */
    public static void submitAddMoney(AddMoneyActivity addMoneyActivity) {
        // Not cancelable, so back does not dismiss it while the request runs.
        addMoneyActivity.progressDialog = ProgressDialog.show(addMoneyActivity, addMoneyActivity.getResources().getString(R.string.please_wait), addMoneyActivity.getResources().getString(R.string.please_wait), true, false);

        AddMoneyRequest stringRequest = new AddMoneyRequest(addMoneyActivity, Request.Method.POST
                , Globellink.add_amount_wallet
                , new AddMoneyPaymentResponseListener(addMoneyActivity)
                , new AddMoneyErrorListener(addMoneyActivity));

        // A fresh queue on each call, handed to the finished listener along with the activity.
        RequestQueue requestQueue = Volley.newRequestQueue(addMoneyActivity);

        requestQueue.add(stringRequest);
        requestQueue.addRequestFinishedListener(new AddMoneyCacheClearer(addMoneyActivity, requestQueue));
    }

    @Override
    public void onInitiatePaymentFailure(String errorMessage) {
        // Goes through showMessage so the toast is shown on the UI thread.
        showMessage("Initiating payment failed. Error: " + errorMessage);
    }

    @Override
    public void onInstamojoPaymentComplete(String orderID, String transactionID, String paymentID, String paymentStatus) {
        // An exact, case-sensitive match; any other status is handled as a success.
        if (paymentStatus.equals("Failed")) {
            runOnUiThread(new ToastRunnable(this, "Payment Failed"));
        } else {
            // Saved on the activity before the final request is created.
            paymentId = paymentID;

            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.please_wait), true, false);


            AddMoneyTransactionRequest stringRequest = new AddMoneyTransactionRequest(this, Request.Method.POST
                    , Globellink.add_amount_wallet_final
                    , new AddMoneyTransactionResponseListener(this)
                    , new AddMoneyTransactionErrorListener(this));

            RequestQueue requestQueue = Volley.newRequestQueue(this);

            requestQueue.add(stringRequest);
            requestQueue.addRequestFinishedListener(new AddMoneyTransactionCacheClearListener(this, requestQueue));

            // Shown as soon as the request is queued, before the server answers.
            showMessage("Payment complete. Your Order ID: " + orderID);
        }

    }

    @Override
    public void onPaymentCancelled() {
        // Cancellation only shows a toast; no request is sent.
        runOnUiThread(new ToastRunnable(this, "Payment cancelled by user"));
    }

}
