/*
 * Add-address form: onCreate reads the user id from the "user_info" preferences, binds the form,
 * fills in the map address and coordinates from the intent, and wires the back and save buttons. A
 * save tap copies every field, trimmed, into the public String fields. Then, with a connected
 * network, it shows a cancelable progress dialog and sends a SaveDeliveryLocationRequest on a new
 * Volley queue; with no connected network it only shows a toast. The request, its response and
 * error listeners and the cache-clearing listener all receive this activity, so they reach
 * progressDialog and the form values through its public fields.
 */
package in.peldeto.zennotor.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.zennotor.network.SaveDeliveryLocationRequest;
import app.zennotor.network.SaveLocationCacheClearListener;
import app.zennotor.network.SaveLocationErrorListener;
import app.zennotor.network.SaveLocationResponseListener;

import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.R;

/**
 * The address form. It opens empty, or with the address and coordinates of a place picked in
 * SetDeliveryLocationActivity ("place_address", "latitude", "longitude"), and posts the form to
 * update_address_save. On a "0" reply SaveLocationResponseListener closes the screen.
 */
public class SaveDeliveryLocationActivity extends AppCompatActivity {

    /**
     * Bound once in onCreate; their text is read only when save is tapped.
     */
    public EditText otherAddressHeaderEt, flatNoEdit, addressEdit, landmarkEdit, cityNameEdit, stateEdit,
            pincodeEdit, countryNameEdit, latitudeEdit, longitudeEdit;
    public Button saveButton;
    public ImageView backButton;
    public TextView toolbarText;
    /**
     * Null until the first online save tap; each later tap replaces it with a new dialog.
     */
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    /**
     * All start empty. Each save tap overwrites the form values, even when offline, while cdId and
     * updateCaId are set only in onCreate.
     */
    public String addressEditStr = "", stateStr = "", pincodeStr = "", cityNameStr = "", countryNameStr = "",
            longitudeStr = "", latitudeStr = "", flatNoEditStr = "", landmarkStr = "", otherAddressHeaderStr = "",
            updateCaId = "", cdId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_delivery_location);
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // Falls back to "1" when no user_id is stored.
        cdId = prefs.getString("user_id", "1");
        // "0" (what every caller sends) saves a new address.
        updateCaId = getIntent().getStringExtra("ca_id");
        otherAddressHeaderEt = findViewById(R.id.other_address_header_et);
        flatNoEdit = findViewById(R.id.flat_no_edit);
        addressEdit = findViewById(R.id.address_edit);
        landmarkEdit = findViewById(R.id.landmark_edit);
        cityNameEdit = findViewById(R.id.city_name_edit);
        stateEdit = findViewById(R.id.state_edit);
        pincodeEdit = findViewById(R.id.pincode_edit);
        countryNameEdit = findViewById(R.id.country_name_edit);
        latitudeEdit = findViewById(R.id.latitude_edit);
        longitudeEdit = findViewById(R.id.longitude_edit);
        saveButton = findViewById(R.id.save_button);
        backButton = findViewById(R.id.backbutton);
        toolbarText = findViewById(R.id.toolbar_text);
        // The title is always add_address, whatever ca_id the intent carried.
        toolbarText.setText(getResources().getString(R.string.add_address));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Filled from a picked place; a missing extra leaves the field empty.
        addressEdit.setText(getIntent().getStringExtra("place_address"));
        latitudeEdit.setText(getIntent().getStringExtra("latitude"));
        longitudeEdit.setText(getIntent().getStringExtra("longitude"));

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are captured before the connectivity check, so the fields hold the latest
                // form even when nothing is sent.
                otherAddressHeaderStr = otherAddressHeaderEt.getText().toString().trim();
                flatNoEditStr = flatNoEdit.getText().toString().trim();
                addressEditStr = addressEdit.getText().toString().trim();
                landmarkStr = landmarkEdit.getText().toString().trim();
                cityNameStr = cityNameEdit.getText().toString().trim();
                stateStr = stateEdit.getText().toString().trim();
                pincodeStr = pincodeEdit.getText().toString().trim();
                countryNameStr = countryNameEdit.getText().toString().trim();
                latitudeStr = latitudeEdit.getText().toString().trim();
                longitudeStr = longitudeEdit.getText().toString().trim();

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo returns null when there is no active network, so the null
                // test must come first; all three checks must pass before anything is sent.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
                    // Cancelable; the response and error listeners dismiss it.
                    progressDialog = ProgressDialog.show(SaveDeliveryLocationActivity.this,
                            getResources().getString(R.string.please_wait),
                            getResources().getString(R.string.please_wait), true, true);
                    SaveDeliveryLocationRequest request = new SaveDeliveryLocationRequest(SaveDeliveryLocationActivity.this,
                            Request.Method.POST, Globellink.update_address_save,
                            new SaveLocationResponseListener(SaveDeliveryLocationActivity.this),
                            new SaveLocationErrorListener(SaveDeliveryLocationActivity.this), "0");
                    // Each tap builds its own queue; Volley.newRequestQueue starts it, so add()
                    // sends the request without a separate start call.
                    RequestQueue requestQueue = Volley.newRequestQueue(SaveDeliveryLocationActivity.this);
                    requestQueue.add(request);
                    // The cache-clearing listener is registered on this same queue, whose cache it
                    // empties.
                    requestQueue.addRequestFinishedListener(new SaveLocationCacheClearListener(SaveDeliveryLocationActivity.this, requestQueue));
                } else {
                    // Offline: no dialog and no request, only a short toast.
                    Toast.makeText(SaveDeliveryLocationActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
