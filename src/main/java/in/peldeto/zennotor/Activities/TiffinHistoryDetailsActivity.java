/*
 * Shows the details of one past tiffin order. The header fields come from the shared static
 * Globellink.TiffinHistoryModel_select, which has to be set before this screen starts. The
 * meal-type line is built from that model's three flags. When the device reports a connected,
 * available network, it shows the shimmer placeholder, hides the error and content layouts, and
 * sends a POST to Globellink.tiffin_history_details_url on a new Volley queue. The load, error and
 * cache-clear listeners each get this activity, which is why the views and lists are public
 * fields. Offline, only a toast appears.
 */
package in.peldeto.zennotor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.zennotor.network.TiffinHistoryCacheClearListener;
import app.zennotor.network.TiffinHistoryErrorListener;
import app.zennotor.network.TiffinHistoryLoadListener;
import app.zennotor.network.TiffinHistoryRequest;

import in.peldeto.zennotor.Adapter.TiffinHistoryDetailAdapter;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Model.TiffinHistoryDetailModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;

public class TiffinHistoryDetailsActivity extends AppCompatActivity {

    /**
     * Loading placeholder; it is started and made visible only on the online path.
     */
    public ShimmerFrameLayout shimmerView ;
    /**
     * Both layouts are set to GONE before the request is sent, and nothing in onCreate shows them
     * again.
     */
    public LinearLayout errorLayout,hideLayout;
    public RecyclerView orderDetailsView;
    public TextView startDateText,endDateText, orderDateText, invoiceNoText, addressText, subtotalText,taxesText;
    public TextView discountText, totalText, walletText, typesText;
    public ImageView backButton;
    /**
     * Set once in onCreate: 1 when the active network is both connected and available, otherwise
     * 0.
     */
    public int isOnline;

    //setting up userinformation
    public SharedPreferences userPrefs;
    /**
     * userId falls back to "1" when the prefs hold no "user_id"; orderId is null when the intent
     * has no "order_id" extra.
     */
    public String userId, orderId;
    /**
     * Starts empty; onCreate never fills it.
     */
    public List<TiffinHistoryDetailModel> details = new ArrayList<>();
    public TiffinHistoryDetailAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiffin_history_details);
        //intialization
        backButton=findViewById(R.id.backbutton);
        walletText = findViewById(R.id.tnew_wallet_amount);
        taxesText = findViewById(R.id.tnew_taxes);
        TextView ratingText = findViewById(R.id.tnew_rating_show);
        endDateText=findViewById(R.id.tnew_end_date);
        shimmerView = findViewById(R.id.tnew_shimmer_view_fragment);
        startDateText=findViewById(R.id.tnew_start_date);
        errorLayout = findViewById(R.id.tnew_error_layout);
        hideLayout = findViewById(R.id.tnew_linear_hide);
        orderDateText = findViewById(R.id.tnew_order_date);
        TextView toolbarTextView = findViewById(R.id.toolbar_text);
        typesText = findViewById(R.id.tnew_types);
        invoiceNoText = findViewById(R.id.tnew_invoice_no);
        addressText = findViewById(R.id.tnew_address);
        subtotalText = findViewById(R.id.tnew_subtotal_amount);
        totalText = findViewById(R.id.tnew_total_amount_full);
        discountText = findViewById(R.id.tnew_discount_amt2);
        orderDetailsView = findViewById(R.id.tnew_orderdetails);
        // Fixed size lets the RecyclerView skip re-measuring itself when item contents change, and
        // a one-span grid lays the rows out in a single column.
        orderDetailsView.setHasFixedSize(true);
        orderDetailsView.setLayoutManager(new GridLayoutManager(this, 1));

        Intent intent = getIntent();
        orderId = intent.getStringExtra("order_id");
        userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userId = userPrefs.getString("user_id", "1");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Reads the shared static directly, so if it is null when the screen opens, onCreate
        // throws before anything is drawn.
        startDateText.setText(Globellink.TiffinHistoryModel_select.getStart_date());
        endDateText.setText(Globellink.TiffinHistoryModel_select.getEnd_date());
        orderDateText.setText(Globellink.TiffinHistoryModel_select.getEntry_date());
        invoiceNoText.setText(Globellink.TiffinHistoryModel_select.getCounter_no());
        addressText.setText(Globellink.TiffinHistoryModel_select.getUser_aadress());
        subtotalText.setText(Globellink.TiffinHistoryModel_select.getTotal_amount());
        discountText.setText(Globellink.TiffinHistoryModel_select.getPromocode_amount());
        taxesText.setText(Globellink.TiffinHistoryModel_select.getTax_amount());
        walletText.setText(Globellink.TiffinHistoryModel_select.getWallet_amount());
        totalText.setText(Globellink.TiffinHistoryModel_select.getFinal_amount());

        // Each flag equal to "1" (case ignored) adds its meal, and any other value skips it; for
        // example, breakfast and dinner set gives "Breakfast,Dinner". A null flag getter result
        // throws.
        String types ="";
        if (Globellink.TiffinHistoryModel_select.getCheck_breakfast().equalsIgnoreCase("1"))
        {
            types +="Breakfast,";
        }
        if (Globellink.TiffinHistoryModel_select.getCheck_lunch().equalsIgnoreCase("1"))
        {
            types +="Lunch,";
        }
        if (Globellink.TiffinHistoryModel_select.getCheck_dinner().equalsIgnoreCase("1"))
        {
            types +="Dinner";
        }
        typesText.setText(types);
        //connectivity manager
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come before isConnected.
        NetworkInfo nwInfo = manager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnected() && nwInfo.isAvailable()) {
            isOnline = 1;
        } else {
            isOnline = 0;
        }

        if (isOnline == 1) {
            // Only the placeholder is visible from here until one of the listeners changes these
            // visibilities.
            shimmerView.startShimmer();
            shimmerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            hideLayout.setVisibility(View.GONE);
            TiffinHistoryRequest stringRequest = new TiffinHistoryRequest(TiffinHistoryDetailsActivity.this, Request.Method.POST, Globellink.tiffin_history_details_url, new TiffinHistoryLoadListener(TiffinHistoryDetailsActivity.this), new TiffinHistoryErrorListener(TiffinHistoryDetailsActivity.this));
            // Each visit builds a fresh queue, and the finished listener is handed that same queue
            // so it can act on it after the request completes.
            RequestQueue requestQueue = Volley.newRequestQueue(TiffinHistoryDetailsActivity.this);
            requestQueue.add(stringRequest);
            requestQueue.addRequestFinishedListener(new TiffinHistoryCacheClearListener(TiffinHistoryDetailsActivity.this, requestQueue));
        } else {
            // Offline, no request is sent and the shimmer is never started, so the layouts keep
            // the visibility their XML gives them.
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }

    }

}
