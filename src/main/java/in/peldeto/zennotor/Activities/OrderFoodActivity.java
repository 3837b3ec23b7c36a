/*
 * Shows the detail of one past order. onCreate binds the layout's views into public fields, reads
 * the order id from the intent extra "c_order_id" and the user id from the "user_info"
 * preferences, then posts one request to the order-details endpoint when a network is up. onCreate
 * itself never fills the text views, the item list or the adapter. The request and its response,
 * error and finished listeners are each given this activity, so they can reach those public
 * fields. Without a network only a toast appears.
 */
package in.peldeto.zennotor.Activities;

import android.content.Context;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.zennotor.network.OrderFoodCacheClearListener;
import app.zennotor.network.OrderFoodErrorListener;
import app.zennotor.network.OrderFoodRequest;
import app.zennotor.network.OrderFoodResponseListener;

import in.peldeto.zennotor.Adapter.OrderHistoryDetailAdapter;
import in.peldeto.zennotor.Model.OrderHistoryDetailModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFoodActivity extends AppCompatActivity
{
    /**
     * Never assigned in onCreate, and no adapter is set on orderItemRecycler here.
     */
    public OrderHistoryDetailAdapter orderItemAdapter;
    public List<OrderHistoryDetailModel> orderItems = new ArrayList<>();
    public TextView invoiceIdText,entryDateText,amountPayText,specialInstructionLabel,
                walletAmountText,promocodeAmountText,specialInstructionText,
                estAmountText,taxAmountText,tipAmountText,deliveryAmountText,
                packingAmountText,restaurantNameText,orderTypeText,tableNoText,pickupTimeText,
                addressText,headerInvoiceIdText,rateOrderButton,orderSummaryText;
    public RelativeLayout takeAwayLayout,tableOrderLayout,promocodeLayout,deliveryLayout;
    public ImageView backButton;
    public RecyclerView orderItemRecycler;
    public LinearLayout noDataLayout,detailLayout;
    public ShimmerFrameLayout shimmerLayout;
    public String orderId, userId;
    public SharedPreferences prefs;
    /**
     * 1 when onCreate found a network that is active, connected and available, else 0. It is
     * checked only once, so a connection that comes back later does not start the request.
     */
    public int connected;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_food);

        backButton = findViewById(R.id.backbutton);
        restaurantNameText = findViewById(R.id.res_name);
        orderTypeText = findViewById(R.id.order_type);
        tableNoText = findViewById(R.id.table_no);
        entryDateText = findViewById(R.id.order_date);
        pickupTimeText = findViewById(R.id.time_pick);
        invoiceIdText = findViewById(R.id.invoice_no);
        orderItemRecycler =  findViewById(R.id.orderdetails);
        tipAmountText = findViewById(R.id.tip_amount);
        walletAmountText = findViewById(R.id.wallet_amount);
        amountPayText = findViewById(R.id.total_amount_full);
        promocodeLayout = findViewById(R.id.discount_view2);
        promocodeAmountText = findViewById(R.id.discount_amt2);
        estAmountText = findViewById(R.id.subtotal_amount);
        taxAmountText = findViewById(R.id.taxes);
        headerInvoiceIdText = findViewById(R.id.toolbar_text);
        specialInstructionText = findViewById(R.id.special_instruction);
        specialInstructionLabel = findViewById(R.id.special_instruction_view);
        noDataLayout = findViewById(R.id.error_layout);
        shimmerLayout = findViewById(R.id.shimmer_view_fragment);
        deliveryAmountText = findViewById(R.id.delivery_charge);
        packingAmountText = findViewById(R.id.packing_charge);
        deliveryLayout = findViewById(R.id.address_view);
        takeAwayLayout = findViewById(R.id.time_view);
        tableOrderLayout = findViewById(R.id.table_view);
        addressText = findViewById(R.id.address_name);
        rateOrderButton = findViewById(R.id.rating_view);
        orderSummaryText = findViewById(R.id.rating_show);
        detailLayout = findViewById(R.id.linear_hide);

        // A one-span grid lays the items out as a single vertical column. Fixed size tells the
        // RecyclerView that its own size does not change with the adapter's content.
        orderItemRecycler.setHasFixedSize(true);
        orderItemRecycler.setLayoutManager(new GridLayoutManager(this,1));

        // Null when the launching intent carries no "c_order_id" extra.
        orderId = getIntent().getStringExtra("c_order_id");
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // Falls back to "1" when no user id has been stored.
        userId = prefs.getString("user_id", "1");


        backButton.setOnClickListener(v -> onBackPressed());

        // getActiveNetworkInfo returns null when there is no default network, which the null test
        // covers. All three tests must pass for connected to be 1.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            connected = 1;
        } else {
            connected = 0;
        }


        // While loading, the shimmer stands in for the content: the error layout and detailLayout
        // stay hidden until the response listeners act. When offline, only a toast is shown and no
        // visibility is changed.
        if (connected == 1){
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);

            // Built with POST, the details endpoint from Globellink, and a fresh response listener
            // and error listener, each holding this activity.
            OrderFoodRequest orderFoodRequest = new OrderFoodRequest(OrderFoodActivity.this, Request.Method.POST,
                    Globellink.order_history_details, new OrderFoodResponseListener(OrderFoodActivity.this),
                    new OrderFoodErrorListener(OrderFoodActivity.this));
            // Volley.newRequestQueue creates and starts a new queue, used here for this one
            // request.
            RequestQueue requestQueue = Volley.newRequestQueue(OrderFoodActivity.this);
            requestQueue.add(orderFoodRequest);
            // Registered right after add, with both this activity and the queue handed to the
            // listener.
            requestQueue.addRequestFinishedListener(new OrderFoodCacheClearListener(OrderFoodActivity.this, requestQueue));
        }
        else
            Toast.makeText(OrderFoodActivity.this,getResources().getString(R.string.internet_check_msg),Toast.LENGTH_SHORT).show();
    }
}
