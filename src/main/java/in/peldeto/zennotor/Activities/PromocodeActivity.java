/*
 * Lets the user pick or type a promo code for an order and sends it to the server. On creation it
 * reads the stored user id, plus the order amount and promo type passed in the intent. It then
 * checks connectivity and, if online, posts a request for the offers list, giving its response and
 * error listeners this activity. A code typed into the search box and a code chosen from the list
 * both go through applyPromocode, which shows a blocking progress dialog and posts the code on a
 * new Volley queue.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.zennotor.network.OffersListRequest;
import app.zennotor.network.PromoListCacheClearListener;
import app.zennotor.network.PromoListErrorListener;
import app.zennotor.network.PromoListResponseListener;
import app.zennotor.network.PromocodeErrorListener;
import app.zennotor.network.PromocodeParamsRequest;
import app.zennotor.network.PromocodeQueueCacheClearListener;
import app.zennotor.network.PromocodeResponseListener;

import in.peldeto.zennotor.Adapter.PromoAdapter;
import in.peldeto.zennotor.Adapter.RecyclerTouchListener;
import in.peldeto.zennotor.Model.PromoModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PromocodeActivity extends AppCompatActivity {

    public EditText searchInput;
    public TextView applyButton;
    /**
     * Backs the list rows: the tap handlers read the promo at the tapped position from this list,
     * so its order must match the rows the adapter shows.
     */
    public List<PromoModel> promoList = new ArrayList<>();
    public PromoAdapter promoAdapter;
    public RecyclerView promotionsRecycler;
    public ProgressDialog progressDialog;
    /**
     * amountProduct and orderPromoType are filled from the "amount_product" and "order_promo_type"
     * intent extras in onCreate. getStringExtra gives null when the caller did not put them, which
     * replaces the empty defaults.
     */
    public String amountProduct = "", userId = "", orderPromoType = "";
    public SharedPreferences prefs;
    /**
     * 1 when the last check found a connected, available network, otherwise 0.
     */
    public int networkState;
    public LinearLayout errorLayout;
    public PromoModel selectedPromo;
    public CardView promoCard;

    /**
     * Shows a non-cancelable, indeterminate progress dialog and posts the code to the order promo
     * endpoint. The response and error listeners get this activity, and a finished-request
     * listener is registered on the same new queue and given that queue. Each call builds its own
     * RequestQueue, so two quick taps send two separate requests.
     */
    public final void applyPromocode(String promocode) {
        progressDialog = ProgressDialog.show(this,
                getResources().getString(R.string.please_wait),
                getResources().getString(R.string.please_wait), true, false);
        PromocodeParamsRequest request = new PromocodeParamsRequest(PromocodeActivity.this,
                Request.Method.POST,
                Globellink.promocode_order_user,
                new PromocodeResponseListener(PromocodeActivity.this),
                new PromocodeErrorListener(PromocodeActivity.this), promocode);
        RequestQueue queue = Volley.newRequestQueue(PromocodeActivity.this);
        queue.add(request);
        queue.addRequestFinishedListener(new PromocodeQueueCacheClearListener(PromocodeActivity.this, queue));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocode);

        applyButton = findViewById(R.id.apply_button);
        searchInput = findViewById(R.id.search_item);
        promotionsRecycler = findViewById(R.id.promotions_rv);
        errorLayout = findViewById(R.id.error_layout);
        TextView errorText = findViewById(R.id.text_show);

        promotionsRecycler.setLayoutManager(
                new LinearLayoutManager(getApplication(), LinearLayoutManager.VERTICAL, false));
        promotionsRecycler.setItemAnimator(new DefaultItemAnimator());
        // Fixed size tells RecyclerView that changes to the items won't change the list's own
        // dimensions.
        promotionsRecycler.setHasFixedSize(true);
        // The user id falls back to "1" when no id is stored.
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = prefs.getString("user_id", "1");
        promotionsRecycler.setAdapter(promoAdapter);
        amountProduct = getIntent().getStringExtra("amount_product");
        orderPromoType = getIntent().getStringExtra("order_promo_type");

        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // Online only when an active network is connected and available
        if ((netInfo != null) && (netInfo.isConnected()) && (netInfo.isAvailable())) {
            networkState = 1;
        } else {
            networkState = 0;
        }
        // Offers are only requested when online; otherwise the only result is a toast, and the
        // list is left as it is.
        if (networkState == 1) {
            progressDialog = ProgressDialog.show(PromocodeActivity.this,
                    getResources().getString(R.string.please_wait),
                    getResources().getString(R.string.please_wait), true, false);
            OffersListRequest offersListRequest = new OffersListRequest(PromocodeActivity.this,
                    Request.Method.POST,
                    Globellink.offers_url,
                    new PromoListResponseListener(PromocodeActivity.this),
                    new PromoListErrorListener(PromocodeActivity.this));
            RequestQueue requestQueue = Volley.newRequestQueue(PromocodeActivity.this);
            requestQueue.add(offersListRequest);
            requestQueue.addRequestFinishedListener(new PromoListCacheClearListener(PromocodeActivity.this, requestQueue));
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upper-cased with the root locale so the result does not depend on the device
                // language, then trimmed. A code needs at least four characters: "  ab1 " becomes
                // "AB1", which has length 3, so it gets the invalid-code toast and no request is
                // sent.
                String promocodeEntered = searchInput.getText().toString().toUpperCase(Locale.ROOT).trim();
                if (promocodeEntered.length() > 3) {
                    applyPromocode(promocodeEntered);
                } else {
                    Toast.makeText(PromocodeActivity.this,
                            getResources().getString(R.string.invaild_promocode), Toast.LENGTH_LONG).show();
                }

            }
        });

        // A tap or long press on a row applies nothing by itself. Instead it attaches a click
        // listener to that row's card, and a later click on the card applies the code of the promo
        // at that position. Both handlers do the same thing.
        promotionsRecycler.addOnItemTouchListener(new RecyclerTouchListener(PromocodeActivity.this, promotionsRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                promoCard = view.findViewById(R.id.card_promocode);

                promoCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen promo is kept in the public field selectedPromo before its
                        // code is sent.
                        selectedPromo = promoList.get(position);
                        String promoCode = selectedPromo.getPromo_code();
                        String promoId = selectedPromo.getP_id();
                        applyPromocode(promoCode);
                    }
                });
            }

            @Override
            public void onLongClick(View view, final int position) {

                promoCard = view.findViewById(R.id.card_promocode);

                promoCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPromo = promoList.get(position);
                        String promoCode = selectedPromo.getPromo_code();
                        String promoId = selectedPromo.getP_id();
                        applyPromocode(promoCode);
                    }
                });
            }
        }));
    }
}
