/*
 * Fetches the user's offers from the server and shows them as a one-column list, with a shimmer
 * placeholder while the request is in flight. onCreateView loads once if a network is present, and
 * the swipe gesture repeats the same check-then-load. loadOffers posts the user id, splits the
 * reply on "~@~", parses a JSON array of promos into PromoModel items and sets a new PromoAdapter.
 * After each reply that arrives, errorLayout and offersList are set opposite each other, so
 * exactly one of them is visible.
 */
package in.peldeto.zennotor.Fragment;

import android.annotation.SuppressLint;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import in.peldeto.zennotor.Adapter.PromoAdapter;
import in.peldeto.zennotor.Model.PromoModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferFragment extends Fragment {
    public RecyclerView offersList;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerView;

    public LinearLayout errorLayout;

    public SharedPreferences prefs;

    /**
     * Last result of checkNetworkStatus: 1 for a usable network, 0 otherwise.
     */
    public int networkStatus;
    public String userId;

    public PromoAdapter promoAdapter;
    /**
     * Replaced by a fresh list at the start of each load, so entries from an older reply never mix
     * with a refreshed one.
     */
    public List<PromoModel> promos = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_offer, container, false);

        // initilize all UI variables
        swipeRefresh = view.findViewById(R.id.swiperefresh);
        LinearLayout historyLayout = view.findViewById(R.id.linear_history);
        errorLayout = view.findViewById(R.id.error_layout);
        offersList = view.findViewById(R.id.recyclerview_offers);
        shimmerView = view.findViewById(R.id.shimmer_view_tablres);

        //getting user id from shared preferences
        prefs = getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // A missing "user_id" entry falls back to "1"; it is the only field the offers request
        // sends.
        userId = prefs.getString("user_id", "1");

        //setting recycler view properties
        offersList.setHasFixedSize(true);
        // A grid with span 1 lays items out as a single vertical column.
        offersList.setLayoutManager(new GridLayoutManager(getContext(), 1));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (checkNetworkStatus() == NO_NETWORK) {
                    Toast.makeText(getContext(), getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                } else {
                    loadOffers();
                }
                // The pull-to-refresh spinner is cleared straight away rather than when the reply
                // arrives; loadOffers shows the shimmer for the wait instead.
                swipeRefresh.setRefreshing(false);
            }
        });

        if (checkNetworkStatus() == NO_NETWORK) {
            Toast.makeText(getContext(), getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        } else {
            loadOffers();
        }

        return view;
    }

    public final void loadOffers() {
        // Replacing the list instead of clearing it leaves the object handed to the previous
        // adapter unchanged while the new request runs.
        promos = new ArrayList<>();

        //setting loading view visible from gone state
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);

        StringRequest getData = new StringRequest(Request.Method.POST,
                Globellink.offers_url,
                new Response.Listener() {
                    @Override
                    @SuppressLint("Assert")
                    public void onResponse(Object response) {
                        String[] result = ((String) response).split("~@~");

                        //hiding loading view
                        shimmerView.stopShimmer();
                        shimmerView.setVisibility(View.GONE);

                        // The status field is trimmed before comparing, so surrounding whitespace
                        // does not fail the check; "0" means success, and result[1] then holds the
                        // JSON.
                        if (result[0].trim().equalsIgnoreCase("0")) {
                            //if data received successfully
                            try {
                                // Expected to be an array of objects, each with p_id, promo_code,
                                // discount, disc_msg and order_promo_type. A missing key or
                                // malformed JSON throws JSONException, which shows the error
                                // layout instead of any items parsed so far.
                                JSONArray arrayPromos = new JSONArray(result[1]);
                                PromoModel tempPromo;

                                for (int i = 0; i < arrayPromos.length(); i++) {
                                    JSONObject object = arrayPromos.getJSONObject(i);

                                    tempPromo = new PromoModel(object.getString("p_id"),
                                            object.getString("promo_code"),
                                            object.getString("discount"),
                                            object.getString("disc_msg"),
                                            object.getString("order_promo_type"));

                                    promos.add(tempPromo);
                                }

                                errorLayout.setVisibility(View.GONE);
                                offersList.setVisibility(View.VISIBLE);

                                // A new adapter is set on each load, so the list shows only this
                                // reply's promos.
                                promoAdapter = new PromoAdapter(getContext(), promos);
                                offersList.setAdapter(promoAdapter);

                                // A valid but empty array, as in "0~@~[]", still counts as
                                // success, yet it shows the error layout rather than an empty
                                // list.
                                if (promos.size() == 0) {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    offersList.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                                errorLayout.setVisibility(View.VISIBLE);
                                offersList.setVisibility(View.GONE);
                            }
                        } else {
                            // Any status other than "0" shows the server's trimmed message from
                            // the second field, along with the error layout.
                            Toast.makeText(getContext(), result[1].trim(), Toast.LENGTH_SHORT).show();

                            errorLayout.setVisibility(View.VISIBLE);
                            offersList.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //hiding loading view
                        shimmerView.stopShimmer();
                        shimmerView.setVisibility(View.GONE);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("cd_id", userId);
                return params;
            }
        };
        // The queue lives for this one request: the finished listener below clears its cache and
        // stops it.
        RequestQueue queue = Volley.newRequestQueue(getContext());
        queue.add(getData);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }

    /**
     * Recomputes the value from the active network on every call, stores it in networkStatus and
     * returns it; callers compare the result with NO_NETWORK.
     */
    public final int checkNetworkStatus() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            networkStatus = 1;
        } else {
            networkStatus = 0;
        }
        return networkStatus;
    }

    /**
     * What checkNetworkStatus() returns when there is no network.
     */
    public static final int NO_NETWORK = 0;
}
