/*
 * Runs the screen for reserving a restaurant table. On create it reads the stored user details and
 * wires up the views; when online, it posts one request for the table data. Picking a date in the
 * date spinner posts a discount request for that day. Replies go to the listener classes, each
 * built with this activity. Choosing a discount card records its table, reservation-slot and
 * time-slot ids and reveals the book-now button, which asks for confirmation in a bottom sheet.
 * The steps share state through the activity's public fields, such as personCount, selectedDate
 * and those ids.
 */
package in.peldeto.zennotor.Activities;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;
import com.smarteist.autoimageslider.SliderView;

import app.zennotor.network.BookTableConfirmListener;
import app.zennotor.network.BookTableDiscountCacheClearListener;
import app.zennotor.network.BookTableDiscountErrorListener;
import app.zennotor.network.BookTableDiscountListener;
import app.zennotor.network.BookTableDiscountRequest;
import app.zennotor.network.BookTableLoadCacheClearListener;
import app.zennotor.network.BookTableLoadErrorListener;
import app.zennotor.network.BookTableLoadListener;
import app.zennotor.network.BookTableLoadRequest;
import app.zennotor.network.NoOpAlertActionListener;

import in.peldeto.zennotor.Adapter.DiscountAdapter;
import in.peldeto.zennotor.Adapter.RecyclerTouchListener;
import in.peldeto.zennotor.Model.DiscountModel;
import in.peldeto.zennotor.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BookTableActivity extends AppCompatActivity {

    public NestedScrollView scrollView;
    public ShimmerFrameLayout shimmerView;
    public SliderView sliderView;
    public TextView restaurantName, addressText,
            rankingText, personText,
            directionText, ratingText,
            allReviewText, loadingText;
    public RatingBar areaRating;
    public ProgressBar ambienceBar, musicBar,serviceBar,foodBar,pricingBar;
    /**
     * Holds the last result of checkNetworkStatus, 1 for online and 0 for offline.
     */
    public int networkState;
    /**
     * personCount keeps only the number from the person spinner's item, e.g. "2" from "2 Person".
     * selectedDate is yyyy-MM-dd text set by the date spinner.
     */
    public String userMobile="",userEmail="",userName="",personCount="0",selectedDate="";
    /**
     * tableDetailId, reservationSlotId and timeSlotId change only when a discount card is chosen,
     * so reservationSlotId stays "-1" until then. latitude and longitude must parse as decimals
     * for the directions link to open.
     */
    public String latitude = "", longitude = "",timeSlotId="",tableDetailId="",reservationSlotId="-1",reservationType="";
    public static final int DEFAULT_INDEX = 0;
    public int selectedIndex=-1;
    public RecyclerView discountRecycler;
    public CardView selectedCard;
    public CardView bookNowButton;
    /**
     * Replaced by a new empty list on every load, so card taps index into whichever list is
     * current when the card is clicked.
     */
    public List<DiscountModel> discountModels= new ArrayList<DiscountModel>();
    public DiscountAdapter discountAdapter;
    public ArrayList<String> dateList = new ArrayList<String>();
    public ProgressDialog progressDialog;
    public String[] personArray;
    public String userId="";
    public SharedPreferences userPrefs;
    public ArrayAdapter<String> personAdapter;
    public Spinner personSpinner;
    public Spinner dateSpinner;
    public ArrayAdapter<String> dateAdapter;

    // Returns 1 when a usable network connection exists, 0 otherwise
    public final int checkNetworkStatus() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The network must be both connected and available; no active network at all (null) counts
        // as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
        if (isConnected) {
            networkState = 1;
        } else {
            networkState = 0;
        }
        return networkState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_table);

        // Read from the "user_info" preferences: user_id falls back to "1" when absent, and the
        // other fields fall back to empty text.
        userPrefs=getSharedPreferences("user_info", MODE_PRIVATE);
        // The type is fixed at "1" here and passed unchanged to every discount load.
        reservationType="1";
        userId=userPrefs.getString("user_id","1");
        userName=userPrefs.getString("user_name","");
        userEmail=userPrefs.getString("user_email","");
        userMobile=userPrefs.getString("user_mobile_no","");
        sliderView = findViewById(R.id.slider);
        scrollView=findViewById(R.id.scrollable_view);
        shimmerView = findViewById(R.id.shimmer_view_tablres);
        allReviewText = findViewById(R.id.all_review);
        allReviewText.setVisibility(View.GONE);
        restaurantName = findViewById(R.id.res_name);
        addressText= findViewById(R.id.location_address);
        rankingText = findViewById(R.id.ranking_resturant);
        personText = findViewById(R.id.person_to_person);
        directionText = findViewById(R.id.get_direction);
        ratingText = findViewById(R.id.rating_show);
        areaRating = findViewById(R.id.arearating);
        ambienceBar = findViewById(R.id.ambience_data);
        musicBar = findViewById(R.id.music_data);
        serviceBar = findViewById(R.id.service_data);
        foodBar = findViewById(R.id.food_data);
        pricingBar = findViewById(R.id.pricing_data);
        bookNowButton = findViewById(R.id.book_now_button);
        LinearLayout discountImage = findViewById(R.id.discountimage);
        loadingText=findViewById(R.id.mywidget);
        discountRecycler=findViewById(R.id.discountrecyclerview);
        discountRecycler.setHasFixedSize(true);
        // Discount cards scroll horizontally in one row.
        discountRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        dateSpinner = findViewById(R.id.persondate);
        personSpinner = findViewById(R.id.person);

        bookNowButton.setOnClickListener(new ConfirmClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the first space-separated word of the person item, e.g. "4 Person" gives
                // "4". It is read at click time, so a spinner change made after a card was chosen
                // still counts.
                personCount=personSpinner.getSelectedItem().toString().split(" ")[0];
                AlertView alert = new AlertView(getResources().getString(R.string.book_table), getResources().getString(R.string.book_table_msg), AlertStyle.BOTTOM_SHEET);
                // Only the yes action carries a real listener. Passing this hands
                // BookTableConfirmListener the click listener, whose activity field leads back to
                // this screen.
                alert.addAction(new AlertAction(getResources().getString(R.string.yes), AlertActionStyle.DEFAULT, new BookTableConfirmListener(this)));
                alert.addAction(new AlertAction(getResources().getString(R.string.no), AlertActionStyle.NEGATIVE, NoOpAlertActionListener.INSTANCE));
                alert.show(BookTableActivity.this);
            }
        });

        allReviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BookTableActivity.this, RatingActivity.class));
            }
        });
        
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String date=adapterView.getItemAtPosition(i).toString();
                // "Today" and "Tomorrow" are matched by exact item text. Any other item is taken
                // as an offset of i days from today, e.g. position 3 gives today plus three days,
                // formatted yyyy-MM-dd.
                switch (date){
                    case "Tomorrow":
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c = Calendar.getInstance();
                        // Calendar.add rolls over month and year, so 31 December plus one day
                        // gives 1 January.
                        c.add(Calendar.DATE, 1);
                        Date tomorrow = c.getTime();
                        selectedDate = inputFormat.format(tomorrow);
                        loadDiscounts(reservationType,selectedDate);
                        break;
                    case "Today":
                        Date today = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String todayDate = sdf.format(today);
                        selectedDate=todayDate;
                        loadDiscounts(reservationType,selectedDate);
                        break;
                    default:
                        inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar c3 = Calendar.getInstance();
                        c3.add(Calendar.DATE, i);
                        Date nDate = c3.getTime();
                        selectedDate = inputFormat.format(nDate);
                        loadDiscounts(reservationType,selectedDate);
                        break;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        // A tap or long press on a row does not select it directly. It installs a click listener
        // on that row's card, and the selection below happens only when that card itself is
        // clicked.
        discountRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, discountRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The person item is captured when the card listener is installed. personCount is
                // later derived from this stored text, not from the spinner at card-click time.
                final String selected = personSpinner.getSelectedItem().toString();
                selectedCard=view.findViewById(R.id.card_view2);
                selectedCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] words=selected.split(" ");
                        personCount=words[0].replaceAll("\\s+","");
                        // position is the row's index in discountModels, so it must refer to the
                        // list that was current when the row was touched.
                        DiscountModel discountModel=discountModels.get(position);
                        discountModel.getDiscount_per();
                        discountModel.getStart_time();
                        tableDetailId=discountModel.getTd_id();
                        reservationSlotId=discountModel.getRtsd_id();
                        timeSlotId=discountModel.getTs_id();
                        // The button is shown only after a card is chosen, and loadDiscounts hides
                        // it again.
                        bookNowButton.setVisibility(View.VISIBLE);
                        bookNowButton.setCardBackgroundColor(ContextCompat.getColor(BookTableActivity.this, R.color.colorPrimary));
                        // Lets the adapter recolour the chosen position.
                        discountAdapter.updateDiscountColor(position);
                    }
                });
            }

            @Override
            public void onLongClick(View view, int position) {
                // Does the same work as the tap handler above.
                final String selected = personSpinner.getSelectedItem().toString();
                selectedCard=view.findViewById(R.id.card_view2);
                selectedCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] words=selected.split(" ");
                        personCount=words[0].replaceAll("\\s+","");
                        DiscountModel discountModel=discountModels.get(position);
                        discountModel.getDiscount_per();
                        discountModel.getStart_time();
                        tableDetailId=discountModel.getTd_id();
                        reservationSlotId=discountModel.getRtsd_id();
                        timeSlotId=discountModel.getTs_id();
                        bookNowButton.setVisibility(View.VISIBLE);
                        bookNowButton.setCardBackgroundColor(ContextCompat.getColor(BookTableActivity.this, R.color.colorPrimary));
                        discountAdapter.updateDiscountColor(position);
                    }
                });
            }
        }));

        directionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Locale.ENGLISH keeps a dot as the decimal mark, e.g. 12.5 and 77.25 give
                    // "geo:12.500000,77.250000" whatever the device locale.
                    String strUri =  String.format(Locale.ENGLISH,
                            "geo:%f,%f", Double.parseDouble(latitude), Double.parseDouble(longitude));
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(strUri));

                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(BookTableActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Table data is requested only when online. Otherwise only a toast is shown, and nothing
        // here retries later.
        if (checkNetworkStatus() == 1) {
            //call api to get table details
            discountModels= new ArrayList<DiscountModel>();
            // Loading text shows and the discount list hides until the reply is handled.
            loadingText.setVisibility(View.VISIBLE);
            discountRecycler.setVisibility(View.GONE);
            BookTableLoadRequest request = new BookTableLoadRequest(BookTableActivity.this, Request.Method.POST, Globellink.table_reservation_data, new BookTableLoadListener(this),new BookTableLoadErrorListener(this));
            // Each request gets a fresh queue, which is handed to the finished listener together
            // with the activity.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(request);
            requestQueue.addRequestFinishedListener(new BookTableLoadCacheClearListener(this, requestQueue));
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Empties the discount list, shows the loading text, hides the list and the book button, then
     * posts the date and type to the discount URL on a queue of its own. Unlike the first load in
     * onCreate, it makes no network check.
     */
    public final void loadDiscounts(String type,String date)
    {
        loadingText.setVisibility(View.VISIBLE);
        discountRecycler.setVisibility(View.GONE);
        discountModels= new ArrayList<DiscountModel>();
        // With the button hidden, a slot picked for an earlier date cannot be booked until a card
        // is chosen again.
        bookNowButton.setVisibility(View.GONE);
        BookTableDiscountRequest request = new BookTableDiscountRequest(BookTableActivity.this, Request.Method.POST,Globellink.discount_reservation_data, new BookTableDiscountListener(this), new BookTableDiscountErrorListener(this), date, type);
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
        requestQueue.addRequestFinishedListener(new BookTableDiscountCacheClearListener(this, requestQueue));
    }

    /** The book-now click; BookTableConfirmListener reaches the screen through its activity. */
    public abstract class ConfirmClickListener implements View.OnClickListener {
        /**
         * Set when the listener is constructed, to the enclosing activity instance.
         */
        public final BookTableActivity activity = BookTableActivity.this;
    }

}
