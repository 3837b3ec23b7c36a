package in.peldeto.zennotor.Activities;

import android.content.Context;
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
    public OrderHistoryDetailAdapter orderAdapter;
    public List<OrderHistoryDetailModel> details = new ArrayList<>();
    public TextView invoiceNo,orderDate,totalAmount,specialInstructionView,
                walletAmount,discountAmount,specialInstruction,
                subtotalAmount,taxes,tipAmount,deliveryCharge,
                packingCharge,resName,orderType,tableNo,timePick,
                addressName,toolbarText,ratingView,ratingShow;
    public RelativeLayout timeView,tableView,discountView,addressView;
    public ImageView backButton;
    public RecyclerView orderDetailsList;
    public LinearLayout errorLayout,linearHide;
    public ShimmerFrameLayout shimmerView;
    public String orderId, userId;
    public SharedPreferences prefs;
    public int connected;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_food);

        backButton = findViewById(R.id.backbutton);
        resName = findViewById(R.id.res_name);
        orderType = findViewById(R.id.order_type);
        tableNo = findViewById(R.id.table_no);
        orderDate = findViewById(R.id.order_date);
        timePick = findViewById(R.id.time_pick);
        invoiceNo = findViewById(R.id.invoice_no);
        orderDetailsList =  findViewById(R.id.orderdetails);
        tipAmount = findViewById(R.id.tip_amount);
        walletAmount = findViewById(R.id.wallet_amount);
        totalAmount = findViewById(R.id.total_amount_full);
        discountView = findViewById(R.id.discount_view2);
        discountAmount = findViewById(R.id.discount_amt2);
        subtotalAmount = findViewById(R.id.subtotal_amount);
        taxes = findViewById(R.id.taxes);
        toolbarText = findViewById(R.id.toolbar_text);
        specialInstruction = findViewById(R.id.special_instruction);
        specialInstructionView = findViewById(R.id.special_instruction_view);
        errorLayout = findViewById(R.id.error_layout);
        shimmerView = findViewById(R.id.shimmer_view_fragment);
        deliveryCharge = findViewById(R.id.delivery_charge);
        packingCharge = findViewById(R.id.packing_charge);
        addressView = findViewById(R.id.address_view);
        timeView = findViewById(R.id.time_view);
        tableView = findViewById(R.id.table_view);
        addressName = findViewById(R.id.address_name);
        ratingView = findViewById(R.id.rating_view);
        ratingShow = findViewById(R.id.rating_show);
        linearHide = findViewById(R.id.linear_hide);

        orderDetailsList.setHasFixedSize(true);
        // A span count of 1 lays the grid out as a single-column list.
        orderDetailsList.setLayoutManager(new GridLayoutManager(this,1));

        // Null if the launching intent carries no "c_order_id" extra; nothing here checks it
        // before the request is built.
        orderId = getIntent().getStringExtra("c_order_id");
        // The same "user_info" preferences file is read by the history and profile screens, and
        // each falls back to "1" when no user_id is stored.
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = prefs.getString("user_id", "1");


        backButton.setOnClickListener(v -> onBackPressed());

        // Connectivity is checked only once, at creation, and is not retried; the screen must be
        // reopened to load after going offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            connected = 1;
        } else {
            connected = 0;
        }


        // While loading, the shimmer stands in for the content: the error layout and linearHide
        // stay hidden until the response listeners act. When offline, only a toast is shown and no
        // visibility is changed.
        if (connected == 1){
            shimmerView.startShimmer();
            shimmerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            linearHide.setVisibility(View.GONE);

            // Handling of the response and errors is left to the listener objects, each given this
            // activity. Nothing in this class fills details or orderAdapter.
            OrderFoodRequest orderFoodRequest = new OrderFoodRequest(OrderFoodActivity.this, Request.Method.POST,
                    "https://www.restaurant.example/Android/order_history_details", new OrderFoodResponseListener(OrderFoodActivity.this),
                    new OrderFoodErrorListener(OrderFoodActivity.this));
            // A fresh queue is created per request, and the finished listener is given that same
            // queue.
            RequestQueue requestQueue2 = Volley.newRequestQueue(OrderFoodActivity.this);
            requestQueue2.add(orderFoodRequest);
            requestQueue2.addRequestFinishedListener(new OrderFoodCacheClearListener(OrderFoodActivity.this, requestQueue2));
        }
        else
            Toast.makeText(OrderFoodActivity.this,getResources().getString(R.string.internet_check_msg),Toast.LENGTH_SHORT).show();
    }
}
