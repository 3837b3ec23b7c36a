/*
 * Lists the user's saved delivery addresses and offers two ways to add one, each opening
 * SaveDeliveryLocationActivity with "ca_id" set to "0". The current-location row opens that screen
 * directly. The search row first runs the Google Places fullscreen autocomplete and then passes
 * the chosen place's address and coordinates along. The address list is requested in every
 * onResume, so it loads when the screen first appears and again whenever the user comes back to
 * it, with the response, error and finished-request listeners given this activity.
 */
package in.peldeto.zennotor.Activities;

import android.content.Intent;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import app.zennotor.network.AddressListRequest;
import app.zennotor.network.DeliveryLocationRequestFinishedListener;
import app.zennotor.network.SetDeliveryErrorListener;
import app.zennotor.network.SetDeliveryLocationResponseListener;

import in.peldeto.zennotor.Adapter.DeliveryLocationAdapter;
import in.peldeto.zennotor.Model.AddressModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SetDeliveryLocationActivity extends AppCompatActivity {

    public RecyclerView locationsRecycler;
    public LinearLayout currentLocationLayout, findPlaceLayout;
    public SharedPreferences prefs;
    public String userId = "";
    public Toolbar toolbar;
    public List<AddressModel> addressList = new ArrayList<>();
    public DeliveryLocationAdapter locationAdapter;
    public final static int defaultId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_delivery_location);

        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = prefs.getString("user_id", "1");
        toolbar = findViewById(R.id.toolbar);
        locationsRecycler = findViewById(R.id.delivery_location_rv);
        locationsRecycler.setHasFixedSize(true);
        // A one-column grid lays the rows out the same way a vertical linear list would.
        locationsRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        currentLocationLayout = findViewById(R.id.current_location_ll);
        findPlaceLayout = findViewById(R.id.find_place_ll);

        // Google Places API To Search Places
        if (!Places.isInitialized()) {
            // The check skips initializing the Places client again when it is already set up in
            // this process.
            Places.initialize(getApplicationContext(), getResources().getString(R.string.google_maps_key));
        }

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Search Place Button
        findPlaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only these four fields are requested, so the returned Place carries just id,
                // name, address and coordinates; its other getters are not filled.
                List<Place.Field> fields = Arrays.asList(
                        Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fields)
                        .build(SetDeliveryLocationActivity.this);
                // The request code lets onActivityResult pick out this result from any others.
                startActivityForResult(intent, Globellink.PLACE_AUTOCOMPLETE_REQUEST_CODE);
            }
        });

        currentLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SetDeliveryLocationActivity.this,
                        SaveDeliveryLocationActivity.class).putExtra("ca_id", "0"));
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
            }
        });
    }

    // If Place Is Found Result Will Be Here
    @Override
    public void onActivityResult(int req_code, int res_code, Intent res_data) {
        super.onActivityResult(req_code, res_code, res_data);

        if (req_code == Globellink.PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (res_code == RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(res_data);
                Intent intent = new Intent(this,
                        SaveDeliveryLocationActivity.class)
                        .putExtra("ca_id", "0");
                // Avoids repeating the name. For name "City Mall" and address "City Mall, Ring
                // Road" the address is sent as it is; for name "Cafe Nine" and address "12 Main
                // St" the extra becomes "Cafe Nine, 12 Main St". requireNonNull throws if either
                // value is missing.
                if (Objects.requireNonNull(place.getAddress())
                        .contains(Objects.requireNonNull(place.getName()))) {
                    intent.putExtra("place_address", place.getAddress());
                } else {
                    intent.putExtra("place_address", place.getName() + ", " + place.getAddress());
                }
                // Coordinates are sent as strings built by "" + double, so 12.5 becomes "12.5",
                // and the receiver must read them with getStringExtra.
                intent.putExtra("latitude", "" + Objects.requireNonNull(place.getLatLng()).latitude);
                intent.putExtra("longitude", "" + place.getLatLng().longitude);
                // Started for a result with SET_COMPLETE, but this method only handles the
                // autocomplete request code.
                startActivityForResult(intent, Globellink.SET_COMPLETE);
            } else if (res_code == AutocompleteActivity.RESULT_ERROR) {
                Status status = Autocomplete.getStatusFromIntent(res_data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the slide-out animation replaces the default exit
        // transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_nothing, R.anim.slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            AddressListRequest addressListRequest = new AddressListRequest(SetDeliveryLocationActivity.this,
                    Request.Method.POST,
                    Globellink.get_all_list_address,
                    new SetDeliveryLocationResponseListener(SetDeliveryLocationActivity.this),
                    new SetDeliveryErrorListener(SetDeliveryLocationActivity.this));

            RequestQueue requestQueue = Volley.newRequestQueue(SetDeliveryLocationActivity.this);
            requestQueue.add(addressListRequest);
            requestQueue.addRequestFinishedListener(new DeliveryLocationRequestFinishedListener(SetDeliveryLocationActivity.this, requestQueue));
        } catch (NullPointerException ne){
            ne.printStackTrace();
        }
    }
}
