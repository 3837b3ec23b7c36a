/*
 * Hosts the main screen: it connects the bottom navigation bar to the navigation host and keeps
 * the local database open for the activity's lifetime. On every creation it also posts an
 * update-status request through a new Volley queue. While the stored "update_flag" preference is
 * still "0", it shows a dialog that collects a mobile number, posts it through updateMobileNo, and
 * then checks the OTP from the server against what the user types. on_submit records which of
 * those two steps the dialog's single button performs. The activity also reads QR scan results and
 * needs two back presses to exit.
 */
package in.peldeto.zennotor.Activities;

import android.annotation.SuppressLint;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import es.dmoral.toasty.Toasty;

import app.zennotor.network.OtpCountdownTimer;
import app.zennotor.network.HomeCacheClearer;
import app.zennotor.network.HomeErrorListener;
import app.zennotor.network.HomeUpdateResponseListener;
import app.zennotor.network.UpdateStatusRequest;

import in.peldeto.zennotor.Helper.DBManager;
import in.peldeto.zennotor.Helper.DatabaseHelper;
import in.peldeto.zennotor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity {
    /**
     * Static, so the time of the last press outlives a single Home instance; onBackPressed pairs
     * it with backblock_flag to require a second press within 2000 ms.
     */
    public static long back_pressed;
    public BottomNavigationView bottomNavigationView;
    public int first_flag=0;
    public NavController navController;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefs_editor;
    /**
     * user_id falls back to "1" when no "user_id" preference was saved; update_status_flag holds
     * "update_flag" as it was read during onCreate.
     */
    public String user_id,app_update_status="0",update_status_flag;
    /**
     * Filled from the updateMobileNo response: the dialog's verify step compares the typed code
     * with expected_otp and, on a match, stores update_value as the new "update_flag".
     */
    public String mobile_no_value="",expected_otp="",update_value="";
    public DBManager dbManager;
    public int network_status;

    public LinearLayout otp_verify_linear;
    public EditText mobile_no_id,otp_id;
    public TextView counter_run;
    public Button register_button;
    public TextView resend_otp;
    /**
     * on_submit is 1 while the dialog asks for the number and becomes 2 once an OTP response
     * arrives; backblock_flag starts at 0, so the first back press in each instance only shows the
     * hint.
     */
    public int on_submit=1,backblock_flag=0;
    public Dialog dialog;

    /**
     * Returns 1 only when an active network exists and reports itself both connected and
     * available, otherwise 0; the result is also kept in network_status.
     */
    public final int  isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            network_status = 1;
        } else {
            network_status = 0;
        }
        return network_status;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the QR request code is parsed; every other result code, for any
        // request, goes to the decoding-error branch below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Globellink.REQUEST_CODE_QR_SCAN) {
                if (data == null) return;
                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                if(isNetworkAvailable()==1) {
                    // Results that lack the marker substring are rejected with a generic error
                    // toast before the split.
                    if (result == null || !result.contains("menu_list_dfoodo/")) {
                        Toast.makeText(Home.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String[] info = result.split("menu_list_dfoodo/");
                    String[] restro_data=info[1].split("/");
                }else{
                    Toast.makeText(Home.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {
            // A failed or cancelled result shows a dialog only when the returned intent carries
            // the scanner's decoding-error extra; otherwise nothing happens.
            if (data == null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
            if (result != null) {
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Scan Error");
                alertDialog.setMessage("QR Code could not be scanned");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Worked example: a first press at t=0 sets backblock_flag and records 0; a second press
        // at t=1500 passes 0+2000>1500 and closes the whole task through finishAffinity, while a
        // press at t=2500 only repeats the hint.
        if (back_pressed + 2000 > System.currentTimeMillis() && backblock_flag==1) {
            super.onBackPressed();
            finishAffinity();
        } else {
            backblock_flag=1;
            Toasty.info(getBaseContext(), getString(R.string.please_once_again_to_exit), Toast.LENGTH_LONG).show();
        }
        // Recorded on every press, so each press that only shows the hint starts a new 2000 ms
        // window.
        back_pressed = System.currentTimeMillis();
    }
    @SuppressLint({"InlinedApi", "CommitPrefEdits"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(bottomNavigationView, navController);
        // Opened before user_id is read; the single editor created here is reused later by the
        // dialog's verify step.
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        prefs_editor = prefs.edit();
        user_id=prefs.getString("user_id","1");
        // Opened here and closed in onDestroy, so the DBManager stays open exactly as long as the
        // activity.
        dbManager=new DBManager(this);
        new DatabaseHelper(this);
        dbManager.open();
        update_status_flag=prefs.getString("update_flag","0");
        // Sent on every creation, before the flag check below, so the update status is requested
        // even when the profile dialog is skipped.
        UpdateStatusRequest stringRequest = new UpdateStatusRequest(this,Request.Method.POST, Globellink.update_application,
                new HomeUpdateResponseListener(this), new HomeErrorListener(this));
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
        queue.addRequestFinishedListener(new HomeCacheClearer(this, queue));
        FirebaseAnalytics.getInstance(this).logEvent("main_activity_ready", null);
        // Any stored flag other than "0" ends onCreate here and leaves dialog and its views null;
        // updateMobileNo is called only from the dialog's buttons, so nothing reaches those null
        // views.
        if (!update_status_flag.equalsIgnoreCase("0")) {
            return;
        }

        dialog=new Dialog(this);
        dialog.setContentView(R.layout.dialog_profile);
        mobile_no_id=dialog.findViewById(R.id.mobile_no_id);
        otp_id=dialog.findViewById(R.id.otp_id);
        counter_run=dialog.findViewById(R.id.counter_run);
        otp_verify_linear=dialog.findViewById(R.id.otp_linear);
        resend_otp=dialog.findViewById(R.id.resendotp);
        register_button=dialog.findViewById(R.id.register_button);
        // One button serves both steps: while on_submit is 1 it validates the number and requests
        // an OTP; after that it checks the typed OTP.
        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(on_submit==1){
                    mobile_no_value=mobile_no_id.getText().toString().trim();
                    // A number shorter than 10 characters after trimming gets an inline error, and
                    // no request is sent.
                    if(mobile_no_value.length()<10){
                        mobile_no_id.setError(getResources().getString(R.string.no_invaild));
                    }else if(isNetworkAvailable()==1){
                        updateMobileNo();
                    }else{
                        Toast.makeText(Home.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                    }
                }else if(expected_otp.equalsIgnoreCase(otp_id.getText().toString().trim())){
                    prefs_editor.putString("user_mobile_no",mobile_no_value);
                    prefs_editor.putString("update_flag",update_value);
                    prefs_editor.apply();
                    dialog.dismiss();
                }else{
                    otp_id.setError(getResources().getString(R.string.enter_otp));
                }
            }
        });
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the mobile_no_value captured by the last register press, without
                // repeating the length or network checks.
                updateMobileNo();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        // Closes the DBManager opened in onCreate.
        dbManager.close();
        super.onDestroy();
    }

    /**
     * Posts cd_id and the mobile number to Globellink.updateurl. The response text is split on
     * "~@~": a first part of "0" means success, and the second part is a JSON array whose first
     * object supplies the OTP and the flag. Any other status shows the second part as a toast.
     */
    public final void updateMobileNo(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Globellink.updateurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String[] response_data=response.split("~@~");
                        if(response_data[0].trim().equalsIgnoreCase("0")){
                            try {
                                JSONObject jsonObject = new JSONArray(response_data[1]).getJSONObject(0);
                                expected_otp=jsonObject.getString("user_otp");
                                update_value=jsonObject.getString("user_flag");
                                // Switching to step 2 turns the register button into the verify
                                // action; the resend link stays hidden and the counter shows while
                                // the countdown runs.
                                on_submit=2;
                                register_button.setText(getResources().getString(R.string.verify_otp));
                                otp_verify_linear.setVisibility(View.VISIBLE);
                                resend_otp.setVisibility(View.GONE);
                                counter_run.setVisibility(View.VISIBLE);
                                new OtpCountdownTimer(resend_otp, counter_run, 120000L, 1000L).start();
                            } catch (JSONException e) {
                                Toast.makeText(Home.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(Home.this, response_data[1].trim(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new HomeErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<>();
                MyData.put("cd_id", user_id);
                MyData.put("user_moblie_no", mobile_no_value);
                return MyData;
            }
        };
        // Each call builds a new queue and attaches a HomeCacheClearer to it as the
        // request-finished listener.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
        queue.addRequestFinishedListener(new HomeCacheClearer(this, queue));
    }
}
