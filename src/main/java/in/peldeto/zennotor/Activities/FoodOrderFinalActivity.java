/*
 * Confirms a food order: it shows the bill, lets the user pick one of the enabled payment methods
 * and optionally spend part of their wallet, then submits the order to the server in two steps.
 * onCreate reads user data from the "user_info" preferences, order amounts from intent extras, and
 * feature flags and addresses from Globellink. It then wires listeners that keep paymentMode,
 * walletStatus, actualAmount and amount in step with what the user picks. Confirming calls
 * orderplace, which serialises the rows from databaseHelper.getAllDatafinal(1) and (2) to JSON and
 * posts them. On success it either opens an Instamojo payment, whose completion callback calls
 * final_submit_order, or calls final_submit_order directly for cash. final_submit_order relies on
 * the orderId and invoiceNo stored from the first response, and on success clears local data and
 * goes home.
 */
package in.peldeto.zennotor.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.instamojo.android.Instamojo;

import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Helper.DBManager;
import in.peldeto.zennotor.Helper.DatabaseHelper;
import in.peldeto.zennotor.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own Instamojo callback: orderplace passes this activity to initiatePayment, so the
 * three callback methods below receive the payment result.
 */
public class FoodOrderFinalActivity extends AppCompatActivity implements Instamojo.InstamojoPaymentCallback {

    /**
     * orderId and invoiceNo stay "0" until a successful first response fills them from parts[1]
     * and parts[2]; final_submit_order sends whatever they hold.
     */
    public String orderId = "0";
    public String invoiceNo = "0";
    public String estAmount = "0";

    /**
     * Feature flags copied from Globellink in onCreate; "0" switches the matching method off and
     * hides its section, and any other value shows it.
     */
    public String codPayment = "0";
    public String paytmPayment = "0";
    public String razorpayPayment = "0";
    public String walletStatus = "0";
    public String instamojoPayment = "0";
    /**
     * Bill before any wallet deduction, kept so that unticking the wallet can restore actualAmount
     * exactly.
     */
    public String originalAmount = "";
    /**
     * Whole-unit wallet share computed once in onCreate. Both requests send it as
     * amount_present_wallet whether or not the box is ticked; walletStatus tells the server if it
     * applies.
     */
    public String walletAmountUsed = "";
    public String walletPercent = "";
    public String walletAmount = "";
    /**
     * Filled only by a completed Instamojo payment, so cash orders send an empty payment_id.
     */
    public String paymentId = "";
    public String resAddress = "";
    public String promoAmount = "";
    /**
     * Mirrors actualAmount after every wallet toggle and is posted as "amount", alongside
     * actualAmount as "amountpay".
     */
    public String amount = "";

    public String userEmail = "";
    public String userName = "";
    public String userMobile = "";
    public String userId = "";
    /**
     * Intent-derived fields: getStringExtra returns null for an extra that was not passed, and
     * that null then goes into the request params.
     */
    public String promoCodeId;
    public String itemDetail = "";
    public String itemDetailAttr = "";
    public String packingCharge = "";
    public String deliveryCharge = "";
    public String taxesCharge = "";
    public String orderType = "";
    public String currencyIcon = "";
    public String pickupTime = "";
    public String tipAmount = "";
    public String actualAmount = "";
    public String specialInstruction = "";
    public String tableId = "";
    public String tableNo = "";

    public TextView paymentAmountView, resAddressView, userAddressView;

    public RadioButton instamojoRadio, razorpayRadio, paytmRadio, cashRadio;
    public RelativeLayout instamojoSection, razorpaySection, paytmSection;
    public CardView onlineSection, codSection, walletSection;
    public TextView walletUsedView;
    public CheckBox walletCheckBox;
    public TextView payOnlineView;
    public RelativeLayout reserveButton;

    /**
     * Recomputed on every confirmation tap, so it reflects connectivity at that moment rather than
     * at screen start.
     */
    public int networkStatus = 0;
    /**
     * 0 is Instamojo, 1 and 2 belong to razorpayRadio and paytmRadio, 3 is cash and -1 means
     * nothing picked yet. It is posted as payment_type.
     */
    public int paymentMode = 0;

    public Cursor attrCursor;
    public Cursor itemsCursor;

    public JSONArray itemsJson;
    public JSONArray attrJson;

    public ProgressDialog progressDialog;
    public DatabaseHelper databaseHelper;
    public SharedPreferences prefs;
    public DBManager dbManager;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_order_final);

        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // Missing user id and name fall back to "1", while email and mobile fall back to empty
        // strings.
        userId = prefs.getString("user_id", "1");
        userEmail = prefs.getString("user_email", "");
        userName = prefs.getString("user_name", "1");

        // Only order type "2" shows the user's delivery address below; every other value hides it.
        orderType = prefs.getString("res_order_type", "1");
        tableId = prefs.getString("table_id", "0");
        tableNo = prefs.getString("table_no", "0");
        currencyIcon = prefs.getString("res_icon", "₹");
        userMobile = prefs.getString("user_mobile_no", "");

        // Runs before any initiatePayment call. The environment field is initialised at
        // construction, so it already holds PRODUCTION when onCreate runs.
        Instamojo.getInstance().initialize(this, environment);

        paymentAmountView = findViewById(R.id.payment_amount);
        resAddressView = findViewById(R.id.res_address);
        userAddressView = findViewById(R.id.user_address);

        walletSection = findViewById(R.id.wallet_section);
        TextView myWalletView = findViewById(R.id.my_wallet);
        walletUsedView = findViewById(R.id.wallet_used);
        walletCheckBox = findViewById(R.id.checkwallet);

        onlineSection = findViewById(R.id.online_section);
        instamojoSection = findViewById(R.id.instamojo_section);
        instamojoRadio = findViewById(R.id.instamojo);
        razorpaySection = findViewById(R.id.rozar_pay_section);
        razorpayRadio = findViewById(R.id.rozar_pay);
        paytmSection = findViewById(R.id.paytm_section);
        paytmRadio = findViewById(R.id.paytm);

        codSection = findViewById(R.id.cod_section);
        cashRadio = findViewById(R.id.cash_payment);
        reserveButton = findViewById(R.id.reserve_tab_button);
        payOnlineView = findViewById(R.id.payonline);

        promoCodeId = getIntent().getStringExtra("promocode_id");
        promoAmount = getIntent().getStringExtra("promocode_amount");
        pickupTime = getIntent().getStringExtra("pickup_time");
        tipAmount = getIntent().getStringExtra("tip_amount");

        actualAmount = getIntent().getStringExtra("amount_actual");
        specialInstruction = getIntent().getStringExtra("special_instruction");
        estAmount = getIntent().getStringExtra("est_amount");
        packingCharge = getIntent().getStringExtra("packing_charge");
        deliveryCharge = getIntent().getStringExtra("delivery_charge");
        taxesCharge = getIntent().getStringExtra("taxes_charge");

        // Captured before the wallet listener can overwrite actualAmount; the untick branch
        // restores from it.
        originalAmount = actualAmount;

        resAddress = Globellink.Res_Address;

        walletAmount = Globellink.wallet_amount;
        walletPercent = Globellink.wallet_used;
        instamojoPayment = Globellink.instamojo_payment;
        razorpayPayment = Globellink.rozarpay_payment;
        paytmPayment = Globellink.paytm_payment;
        codPayment = Globellink.cod_payment;

        amount = actualAmount;

        databaseHelper = new DatabaseHelper(this);
        dbManager = new DBManager(this);
        // Opened here because final_submit_order later calls deleteall_data on it.
        dbManager.open();

        paymentAmountView.setText(getString(R.string.bill_total_840) + " " + currencyIcon + " " + actualAmount);

        resAddressView.setText(resAddress);

        if (orderType.equalsIgnoreCase("2")) {
            userAddressView.setText(Globellink.Globel_Address);
        } else {
            userAddressView.setVisibility(View.GONE);
        }

        // Instamojo is the method taken when none is tapped; with it switched off, one must be chosen
        if (instamojoPayment.equalsIgnoreCase("0")) {
            instamojoSection.setVisibility(View.GONE);
            paymentMode = -1;
        } else {
            instamojoSection.setVisibility(View.VISIBLE);
        }

        if (razorpayPayment.equalsIgnoreCase("0")) {
            razorpaySection.setVisibility(View.GONE);
        } else {
            razorpaySection.setVisibility(View.VISIBLE);
        }

        if (paytmPayment.equalsIgnoreCase("0")) {
            paytmSection.setVisibility(View.GONE);
        } else {
            paytmSection.setVisibility(View.VISIBLE);
        }

        // The whole online card goes only when all three online flags are "0"; its visibility is
        // read again further down as onlineVisibility.
        if (instamojoPayment.equalsIgnoreCase("0") &&
                razorpayPayment.equalsIgnoreCase("0") &&
                paytmPayment.equalsIgnoreCase("0")) {

            onlineSection.setVisibility(View.GONE);
        }

        if (codPayment.equalsIgnoreCase("0")) {
            codSection.setVisibility(View.GONE);
        } else {
            codSection.setVisibility(View.VISIBLE);
        }

        // Hidden by default; it is shown below only when the balance can cover the computed share.
        walletSection.setVisibility(View.GONE);

        // The wallet may cover a percentage of the bill, truncated to whole units
        double billWalletPercent = Double.parseDouble(actualAmount) * Double.parseDouble(walletPercent) / 100d;

        // For example, "250" at "10" percent gives 25.0, stored as "25", and "199" at "10" gives
        // 19.9, stored as "19". Both strings must be numeric, because a null or non-numeric value
        // makes the parse throw and ends onCreate.
        walletAmountUsed = String.valueOf((int) billWalletPercent);

        // Strictly greater: a balance of 25 against a share of 25 keeps the wallet option hidden.
        if (Float.parseFloat(walletAmount) > Float.parseFloat(walletAmountUsed)) {
            walletSection.setVisibility(View.VISIBLE);
            walletUsedView.setText(new StringBuilder("Use your Wallet cash ").append(currencyIcon).append(" ").append(walletAmountUsed).toString());
        }

        // What unticking the wallet restores: hidden when every online method is switched off
        final int onlineVisibility = onlineSection.getVisibility();
        // Ticking subtracts from the current actualAmount, and unticking resets it to
        // originalAmount, so repeated toggles never subtract twice. For example, 250 minus 25
        // gives "225.0", because Float.toString keeps the decimal.
        walletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    walletStatus = "1";
                    actualAmount = String.valueOf(Float.parseFloat(actualAmount) - Float.parseFloat(walletAmountUsed));
                    // Small remaining amounts can only be paid in cash
                    if (Float.parseFloat(actualAmount) < 20) {
                        onlineSection.setVisibility(View.GONE);
                        instamojoRadio.setChecked(false);
                        razorpayRadio.setChecked(false);
                        paytmRadio.setChecked(false);
                        cashRadio.setChecked(true);
                        paymentMode = 3;
                    }
                } else {
                    walletStatus = "0";
                    actualAmount = originalAmount;
                    // Restores the card's visibility, but any forced cash selection stays checked
                    // until the user picks again.
                    onlineSection.setVisibility(onlineVisibility);
                }

                // The pay label is refreshed only on wallet toggles, not when onCreate first runs.
                payOnlineView.setText(new StringBuilder("Pay ").append(currencyIcon).append(" ").append(actualAmount).append(" Now").toString());

                amount = actualAmount;
            }
        });

        // Each method has both a row click listener and a radio listener doing the same work, so
        // tapping the row or the button selects it. Exclusivity is kept by unchecking the other
        // three radios by hand.
        instamojoSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instamojoRadio.setChecked(true);
                razorpayRadio.setChecked(false);
                paytmRadio.setChecked(false);
                cashRadio.setChecked(false);
                paymentMode = 0;
            }
        });

        // Acts only on isChecked true. The sibling unchecks it triggers fire with false and are
        // ignored, and re-checking an already checked button does not fire again, so the listeners
        // never loop.
        instamojoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    instamojoRadio.setChecked(true);
                    razorpayRadio.setChecked(false);
                    paytmRadio.setChecked(false);
                    cashRadio.setChecked(false);
                    paymentMode = 0;
                }
            }
        });

        razorpaySection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instamojoRadio.setChecked(false);
                razorpayRadio.setChecked(true);
                paytmRadio.setChecked(false);
                cashRadio.setChecked(false);
                paymentMode = 1;
            }
        });

        razorpayRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    instamojoRadio.setChecked(false);
                    razorpayRadio.setChecked(true);
                    paytmRadio.setChecked(false);
                    cashRadio.setChecked(false);
                    paymentMode = 1;
                }
            }
        });

        paytmSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instamojoRadio.setChecked(false);
                razorpayRadio.setChecked(false);
                paytmRadio.setChecked(true);
                cashRadio.setChecked(false);
                paymentMode = 2;
            }
        });

        paytmRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    instamojoRadio.setChecked(false);
                    razorpayRadio.setChecked(false);
                    paytmRadio.setChecked(true);
                    cashRadio.setChecked(false);
                    paymentMode = 2;
                }
            }
        });

        codSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                instamojoRadio.setChecked(false);
                razorpayRadio.setChecked(false);
                paytmRadio.setChecked(false);
                cashRadio.setChecked(true);
                paymentMode = 3;
            }
        });

        cashRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    instamojoRadio.setChecked(false);
                    razorpayRadio.setChecked(false);
                    paytmRadio.setChecked(false);
                    cashRadio.setChecked(true);
                    paymentMode = 3;
                }
            }
        });

        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // paymentMode is -1 only when the Instamojo flag was "0" and no row or radio has
                // been tapped since.
                if (paymentMode == -1) {
                    Toast.makeText(FoodOrderFinalActivity.this, getString(R.string.select_payment_method), Toast.LENGTH_SHORT).show();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(FoodOrderFinalActivity.this);
                builder.setMessage(getString(R.string.order_msg));
                builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // With no active network, getActiveNetworkInfo returns null, which counts
                        // as offline and shows a toast instead of placing the order.
                        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                            networkStatus = 1;
                        } else {
                            networkStatus = 0;
                        }

                        if (networkStatus == 1) {
                            orderplace();
                        } else {
                            Toast.makeText(FoodOrderFinalActivity.this,
                                    getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Maps each Instamojo environment to its API base URL; the static block adds only the
     * PRODUCTION entry.
     */
    public static final HashMap<Instamojo.Environment, String> baseUrls = new HashMap<>();

    static {
        baseUrls.put(Instamojo.Environment.PRODUCTION, "https://api.instamojo.com/");
    }

    public Instamojo.Environment environment = Instamojo.Environment.PRODUCTION;

    /**
     * Wraps the message in a ToastRunnable and runs it on the UI thread, so callbacks can call it
     * from any thread.
     */
    public final void showToast(final String message) {
        runOnUiThread(new ToastRunnable(this, message));
    }

    @Override
    public void onInstamojoPaymentComplete(String orderID, String transactionID, String paymentID, String paymentStatus) {
        // Any status other than the exact string "Failed" counts as success: the payment id is
        // stored before final_submit_order reads it.
        if (!paymentStatus.equals("Failed")) {
            paymentId = paymentID;

            final_submit_order();
            showToast("Payment complete. Your Order ID: " + orderID);
        } else {
            runOnUiThread(new ToastRunnable(this, "Payment Failed"));
        }
    }

    @Override
    public void onInitiatePaymentFailure(String errorMessage) {
        showToast("Initiating payment failed. Error: " + errorMessage);
    }

    @Override
    public void onPaymentCancelled() {
        runOnUiThread(new ToastRunnable(this, "Payment cancelled by user"));
    }

    /**
     * First submission step: it serialises the cart, posts the order, then branches on
     * paymentMode. The progress dialog opened here is dismissed by whichever response listener
     * runs.
     */
    public void orderplace() {
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait),
                getResources().getString(R.string.please_wait), true, false);

        itemsCursor = databaseHelper.getAllDatafinal(1);
        attrCursor = databaseHelper.getAllDatafinal(2);

        itemsJson = new JSONArray();
        attrJson = new JSONArray();

        // Each row becomes a JSON object keyed by column name, with null values written as "". An
        // empty cursor leaves the array as "[]".
        for (itemsCursor.moveToFirst(); !itemsCursor.isAfterLast(); itemsCursor.moveToNext()) {
            int itemsColumns = itemsCursor.getColumnCount();
            JSONObject object = new JSONObject();
            for (int index = 0; index < itemsColumns; index++) {
                if (itemsCursor.getColumnName(index) != null) {
                    try {
                        if (itemsCursor.getString(index) != null) {
                            object.put(itemsCursor.getColumnName(index), itemsCursor.getString(index));
                        } else {
                            object.put(itemsCursor.getColumnName(index), "");
                        }
                    } catch (Exception e) {
                        // A failed put skips just that column, and the row is still added.
                        // requireNonNull throws if the exception carries no message.
                        Log.d("TAG_NAME", Objects.requireNonNull(e.getMessage()));
                    }
                }
            }
            itemsJson.put(object);
        }

        itemDetail = itemsJson.toString();
        // Closed right after serialising, because only the JSON string is used from here on.
        itemsCursor.close();

        for (attrCursor.moveToFirst(); !attrCursor.isAfterLast(); attrCursor.moveToNext()) {
            int attrColumns = attrCursor.getColumnCount();
            JSONObject object = new JSONObject();
            for (int index = 0; index < attrColumns; index++) {
                if (attrCursor.getColumnName(index) != null) {
                    try {
                        if (attrCursor.getString(index) != null) {
                            object.put(attrCursor.getColumnName(index), attrCursor.getString(index));
                        } else {
                            object.put(attrCursor.getColumnName(index), "");
                        }
                    } catch (Exception e) {
                        Log.d("TAG_NAME", Objects.requireNonNull(e.getMessage()));
                    }
                }
            }
            attrJson.put(object);
        }

        itemDetailAttr = attrJson.toString();
        attrCursor.close();

        // getParams is called by Volley when it builds the request body, so the fields are read at
        // send time, after the serialisation above.
        StringRequest request = new StringRequest(Request.Method.POST, Globellink.pre_order_submit_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        // Response fields are separated by "~@~"
                        String[] parts = response.split("~@~");
                        // A status of "0" means success, with parts[1] the order id, parts[2] the
                        // invoice number and, for Instamojo, parts[3] the payment token. For
                        // example, "0~@~A~@~B~@~C" gives orderId A, invoiceNo B and token C. Any
                        // other status shows parts[1] as the message.
                        if (parts[0].equalsIgnoreCase("0")) {
                            orderId = parts[1];
                            invoiceNo = parts[2];

                            if (paymentMode == 0) {
                                String orderToken = parts[3];

                                Instamojo.getInstance().initiatePayment(FoodOrderFinalActivity.this,
                                        orderToken, FoodOrderFinalActivity.this);

                            } else if (paymentMode == 1) {

                            } else if (paymentMode == 2) {

                            } else {
                                // Cash, and any mode other than 0, 1 or 2, finalises at once with
                                // an empty paymentId.
                                final_submit_order();
                            }

                        } else {
                            Toast.makeText(FoodOrderFinalActivity.this, parts[1], Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", String.valueOf(error));
                progressDialog.dismiss();
                Toast.makeText(FoodOrderFinalActivity.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cd_id", userId);
                params.put("tip_amount", tipAmount);
                // amountpay and amount always carry the same post-wallet figure, because amount is
                // reassigned from actualAmount on every toggle.
                params.put("amountpay", actualAmount);
                params.put("est_amount", estAmount);
                params.put("special_instruction", specialInstruction);
                params.put("item_detail", itemDetail);
                params.put("item_detail_attr", itemDetailAttr);
                params.put("pickup_time", pickupTime);
                params.put("packing_charge", packingCharge);
                params.put("delivery_charge", deliveryCharge);
                params.put("pro_id", promoCodeId);
                params.put("order_type", orderType);
                params.put("table_id", tableId);
                params.put("table_no", tableNo);
                params.put("promocode_amount", promoAmount);
                params.put("taxes_charge", taxesCharge);
                // The wallet share goes even when the box is unticked; wallet_status below tells
                // the server whether to apply it.
                params.put("amount_present_wallet", walletAmountUsed);

                params.put("token", Globellink.Global_Token);

                params.put("buyer_email", userEmail);
                params.put("buyer_phone", userMobile);
                params.put("address_id", Globellink.Globel_Address_id);
                params.put("address_user", Globellink.Globel_Address);
                // The numeric paymentMode, between 0 and 3 by the time this runs, because -1 is
                // blocked before confirmation.
                params.put("payment_type", String.valueOf(paymentMode));
                params.put("wallet_status", walletStatus);
                params.put("amount", amount);
                params.put("description", "Food Payment");
                params.put("buyer_name", userName);
                return params;
            }
        };

        // A fresh queue for each call; once its single request finishes, its cache is cleared and
        // the queue is stopped.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
                requestQueue.stop();
            }
        });
    }

    /**
     * Second submission step, reached after a completed Instamojo payment or directly for cash. It
     * needs orderId and invoiceNo from orderplace's successful response.
     */
    public void final_submit_order() {
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait),
                getResources().getString(R.string.please_wait), true, false);

        StringRequest request = new StringRequest(Request.Method.POST,
                Globellink.final_submit_order_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                String[] parts = response.split("~@~");
                // parts[1] is shown on both success and failure, so the server's message always
                // reaches the user.
                Toast.makeText(FoodOrderFinalActivity.this, parts[1], Toast.LENGTH_LONG).show();
                if (parts[0].equalsIgnoreCase("0")) {
                    // On success it clears the local data via deleteall_data(1), opens Home and
                    // finishes this screen, so Back cannot return to a submitted order.
                    dbManager.deleteall_data(1);
                    startActivity(new Intent(FoodOrderFinalActivity.this, Home.class));
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Guarded because the error listener may run after the dialog has already gone.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(FoodOrderFinalActivity.this, getString(R.string.something_wrong), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Keys differ from the first request: the user id goes as cb_id and the promo id
                // as discount_id.
                params.put("cb_id", userId);
                params.put("c_order_id", orderId);
                params.put("discount_id", promoCodeId);
                params.put("payment_id", paymentId);
                params.put("invoice_no", invoiceNo);
                params.put("wallet_status", walletStatus);
                params.put("amount_present_wallet", walletAmountUsed);

                params.put("token", Globellink.Global_Token);

                return params;
            }
        };

        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.getCache().clear();
                requestQueue.stop();
            }
        });
    }
}
