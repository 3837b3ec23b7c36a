/*
 * Drives the order screen for the tiffin package held in Globellink.tiffinModel_selected, which
 * must be set before the activity starts because onCreate reads it at once. The user ticks the
 * meals on offer, picks start and end dates, picks an address and may add a promo code or wallet
 * cash, and calculate_price reprices the plan after each change. Reserving asks for confirmation,
 * and an Instamojo payment result is then sent to the server. The listener and request classes in
 * app.zennotor.network are handed this activity and work through its public fields, so those
 * fields are the state they share.
 */
package in.peldeto.zennotor.Activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.instamojo.android.Instamojo;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.objects.AlertAction;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import app.zennotor.network.TiffinOrderConfirmListener;
import app.zennotor.network.NoOpAlertListener;
import app.zennotor.network.TiffinStartDateSetListener;
import app.zennotor.network.TiffinEndDateSetListener;
import app.zennotor.network.TiffinPromoParamsRequest;
import app.zennotor.network.TiffinPromoResponseListener;
import app.zennotor.network.TiffinPromoErrorListener;
import app.zennotor.network.TiffinPromoCacheClearer;
import app.zennotor.network.TiffinOrderingDetailResponseListener;
import app.zennotor.network.TiffinOrderingDetailErrorListener;
import app.zennotor.network.ChargesRequest;
import app.zennotor.network.TiffinChargesCacheClearer;
import app.zennotor.network.TiffinPaymentStatusResponseListener;
import app.zennotor.network.TiffinPaymentStatusErrorListener;
import app.zennotor.network.TiffinPaymentStatusRequest;
import app.zennotor.network.TiffinPaymentStatusCacheClearer;

import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class TiffinOrderingDetailActivity extends AppCompatActivity implements Instamojo.InstamojoPaymentCallback {
    public TextView packageName, addressSelectText, addressDetail, addressHeader, packageDetails, packagePrice, taxesText, itemDetails, startDateText, endDateText, subtotalText, finalAmountText;
    public RelativeLayout reserveButton;
    public CheckBox breakfastCheckBox, lunchCheckBox, dinnerCheckBox, walletCheckBox;
    public LinearLayout paymentSection;
    public CardView walletSection;
    public SharedPreferences sharedPreferences;
    public WebView packageFullDetails;
    public static final HashMap<Instamojo.Environment, String> ENVIRONMENT_URLS;

    static {
        // Only the PRODUCTION environment gets a base URL here; the map is filled once when the
        // class loads.
        ENVIRONMENT_URLS = new HashMap<>();
        ENVIRONMENT_URLS.put(Instamojo.Environment.PRODUCTION, "https://api.instamojo.com/");
    }

    public ScrollView scrollView;
    public ProgressDialog progressDialog;
    public ImageView packageImage, packageImageWeb, promocodeCloseIcon;
    public RelativeLayout promocodeView;
    public TextView viewOffers, promocodeValue, promocodeText, walletUsedText;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Holds the moment the screen was built and is the lower bound of the start-date picker.
     */
    public Calendar minDateCalendar = Calendar.getInstance();
    /**
     * Starts at now as well; onCreate moves it forward by the package's max days, and it caps both
     * date pickers.
     */
    public Calendar maxDateCalendar = Calendar.getInstance();
    public Calendar calendar = Calendar.getInstance();
    public DatePickerDialog datePickerDialog;
    /**
     * The start picker opens on the day of month after today, and the end picker opens on today.
     * addressSelected is 1 only after an address comes back from the address screen, and the
     * reserve button checks it.
     */
    public int addressSelected = 0, addressMissing = 0, startDay = minDateCalendar.get(Calendar.DAY_OF_MONTH) + 1, startMonth = minDateCalendar.get(Calendar.MONTH), startYear = minDateCalendar.get(Calendar.YEAR), networkAvailable = 0, mealCount = 0, endDay = minDateCalendar.get(Calendar.DAY_OF_MONTH), endMonth = minDateCalendar.get(Calendar.MONTH), endYear = minDateCalendar.get(Calendar.YEAR);
    /**
     * promoId and promoValue use "0" to mean no promo applied, and calculate_price parses
     * promoValue as a number. walletFlag is "1" only while the wallet box is ticked. The meal
     * flags mirror the checkboxes as "0" or "1".
     */
    public String orderNote = "", userName = "", paymentStatus = "", userEmail = "", couponName = "", walletFlag = "",
            walletAmountUsed = "", promoValue = "0", promoId = "0", paymentId = "",
            startDateString = "", endDateString = "", currencyIcon = "", userId = "", userMobileNo = "",
            descriptionFormat = " %s ", finalTiffinId = "", invoiceNo = "", breakfastFlag = "0", lunchFlag = "0", dinnerFlag = "0";
    public Double subtotalAmount = 0.00, pricePerMeal = 0.00;
    /**
     * Kept as a float, so the taxes line prints in float form, for example 50.0.
     */
    public float taxAmount = 0F;
    /**
     * Starts at 0. The end-date picker uses it as its minimum and opens only while it is below the
     * max date.
     */
    public long minDateMillis = 0;
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * English symbols keep the decimal point as '.', so the formatted text parses back with
     * Double.parseDouble. The pattern keeps at most two fraction digits, so 123.456 becomes
     * "123.46".
     */
    public DecimalFormat decimalFormat = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    public double finalTotal = 0.0;
    public Instamojo.Environment environment;

    /**
     * onCreate passes this environment to Instamojo.initialize.
     */
    public TiffinOrderingDetailActivity() {
        environment = Instamojo.Environment.PRODUCTION;
    }

    /**
     * Stores the result in networkAvailable as well as returning it. It gives 1 only when an
     * active network exists, is connected and is available, and 0 in every other case, including
     * when there is no active network.
     */
    public final int checkNetworkState() {
        NetworkInfo activeNetwork = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            networkAvailable = 1;
        } else {
            networkAvailable = 0;
        }
        return networkAvailable;
    }

    /**
     * Goes through runOnUiThread so that callers on any thread can show the message.
     */
    public final void showToast(final String message) {
        runOnUiThread(new ToastRunnable(this, message));
    }


    @SuppressLint("SetTextI18n")
    public void calculate_price() {
        // The count and flags are reset on each call, so repeated calls never add up meals twice.
        mealCount = 0;
        lunchFlag = "0";
        dinnerFlag = "0";
        breakfastFlag = "0";
        if (breakfastCheckBox.isChecked()) {
            mealCount++;
            breakfastFlag = "1";
        }
        if (lunchCheckBox.isChecked()) {
            mealCount++;
            lunchFlag = "1";
        }
        if (dinnerCheckBox.isChecked()) {
            mealCount++;
            dinnerFlag = "1";
        }
        // The promo amount is shown again only while a code is applied.
        if (!promoId.equalsIgnoreCase("0")) {
            promocodeValue.setText(currencyIcon + " " + promoValue);
        }
        long total_number_of_meal = 0;
        // Prices are worked out only when at least one meal is ticked and both dates are set;
        // otherwise the reserve button and payment section are hidden.
        if (mealCount > 0 && !startDateString.equals("") && !endDateString.equals("")) {
            reserveButton.setVisibility(View.VISIBLE);
            paymentSection.setVisibility(View.VISIBLE);
            total_number_of_meal = daysBetweenDates();
            // Subtotal is price per meal × meals per day × days. For example, 100 × 2 × 5 gives
            // 1000. The meal-count variable is then reused to hold the total meals, 2 × 5 = 10.
            subtotalAmount = pricePerMeal * mealCount;
            subtotalAmount = subtotalAmount * total_number_of_meal;
            total_number_of_meal = total_number_of_meal * mealCount;
            try {
                // Rounds to two decimals by formatting and parsing back; if parsing fails, the
                // unrounded value stays.
                subtotalAmount = Double.parseDouble(decimalFormat.format(subtotalAmount));
            } catch (NumberFormatException e) {
            }
            Log.d("log_data", "calculate_price: " + subtotalAmount);
            // The tax percent must be an integer string, and tax is taken on the subtotal before
            // the promo. With "5" and a subtotal of 1000, tax is 50.
            taxAmount = (float) (subtotalAmount * Integer.parseInt(Globellink.taxes_charge_g) / 100.0);
            // Subtracts the promo and adds tax: 1000 − 100 + 50 gives 950.
            finalTotal = (subtotalAmount - Float.parseFloat(promoValue)) + taxAmount;
            // The wallet offer is hidden and cleared first, so it shows only if the check below
            // passes again for the new subtotal.
            walletSection.setVisibility(View.GONE);
            walletAmountUsed = "0";
            try {
                // The wallet share is Globellink.wallet_used percent of the subtotal, cut to an
                // int. With "10" and 1000 it is "100".
                String walletShare = String.valueOf((int) (subtotalAmount * Double.parseDouble(Globellink.wallet_used) / 100));
                // Wallet cash is offered only when the balance is strictly greater than the share.
                // Any parse failure, such as an unset global, leaves the amount used at "0".
                if (Float.parseFloat(Globellink.wallet_amount) > Float.parseFloat(walletShare)) {
                    walletSection.setVisibility(View.VISIBLE);
                    // The label shows the whole wallet balance, but only walletShare is stored as
                    // the amount to deduct.
                    walletUsedText.setText("Use your Wallet cash " + currencyIcon + " " + Globellink.wallet_amount);
                    walletAmountUsed = walletShare;
                } else {
                    walletAmountUsed = "0";
                }
            } catch (Exception e) {
                walletAmountUsed = "0";
            }
            // The share is taken off only while the wallet box is ticked. Continuing the example,
            // 950 − 100 gives 850.
            if (walletFlag.equalsIgnoreCase("1")) {
                finalTotal = finalTotal - Float.parseFloat(walletAmountUsed);
            }
            subtotalText.setText(currencyIcon + " " + subtotalAmount);
            taxesText.setText(currencyIcon + " " + taxAmount);
            finalAmountText.setText(currencyIcon + " " + finalTotal);
            // The summary line shows the total meal count and the final amount, for example "(10
            // meals) 850.0".
            itemDetails.setText(getResources().getString(R.string.total) + "(" + total_number_of_meal + " " + getResources().getString(R.string.meals) + " )\n" + currencyIcon + " " + finalTotal);
        } else {
            reserveButton.setVisibility(View.GONE);
            paymentSection.setVisibility(View.GONE);

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen address is written into Globellink's global address fields and marks the
        // address as selected, which the reserve button requires.
        if (requestCode == Globellink.ADDRESS_SELECTION && resultCode == RESULT_OK) {
            if (Globellink.selectedAddress != null) {
                addressSelectText.setText(getString(R.string.change_address));
                addressHeader.setText(Globellink.selectedAddress.getType_address());
                addressDetail.setText(Globellink.selectedAddress.getMap_address());
                Globellink.Globel_Address = Globellink.selectedAddress.getMap_address();
                Globellink.Globel_Address_id = Globellink.selectedAddress.getCa_id();
                addressSelected = 1;
            } else {
                addressSelectText.setText(getString(R.string.add_address));
                addressHeader.setText(getString(R.string.delivery_to_home));
                addressDetail.setText(getString(R.string.velachery_chennai));
                addressSelected = 0;
            }


        } else if (requestCode == Globellink.ADDRESS_SELECTION && resultCode == RESULT_CANCELED) {
            System.out.print("CartFragment : Failure");
        } else if (requestCode == Globellink.PROMOCODE_APPLY) {
            if (data != null) {
                promoValue = data.getExtras().getString("promo_value");
                couponName = data.getExtras().getString("promocode_name");
                promoId = data.getExtras().getString("promo_id");
                promocodeView.setVisibility(View.VISIBLE);
                promocodeCloseIcon.setVisibility(View.VISIBLE);
                viewOffers.setVisibility(View.GONE);
                promocodeText.setText(couponName + " " + getString(R.string.is_applied));
                calculate_price();
            }
        } else {

            System.out.print("this activity run");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiffin_ordering_detail);
        packageName = findViewById(R.id.package_name);
        LinearLayout addressSection = findViewById(R.id.adddres_section);
        addressHeader = findViewById(R.id.address_header);
        addressDetail = findViewById(R.id.address_detail);
        packageDetails = findViewById(R.id.package_details);
        paymentSection = findViewById(R.id.payment_section);
        addressSelectText = findViewById(R.id.select_address);
        promocodeView = findViewById(R.id.promocode_view);
        promocodeValue = findViewById(R.id.promocode_value);
        packageImage = findViewById(R.id.package_image);
        packageImageWeb = findViewById(R.id.package_image_web);
        packageFullDetails = findViewById(R.id.package_full_details);
        promocodeCloseIcon = findViewById(R.id.close_icon_promocode);
        viewOffers = findViewById(R.id.view_offers);
        shimmerLayout = findViewById(R.id.shimmer_view_fragment);
        promocodeText = findViewById(R.id.promocode_text);
        scrollView = findViewById(R.id.scrollable_view);
        packagePrice = findViewById(R.id.package_price);
        taxesText = findViewById(R.id.taxes);
        breakfastCheckBox = findViewById(R.id.breakfast);
        itemDetails = findViewById(R.id.item_details);
        reserveButton = findViewById(R.id.reserve_tab_button);
        startDateText = findViewById(R.id.start_date);
        endDateText = findViewById(R.id.end_date);
        LinearLayout calenderClick = findViewById(R.id.calender_click);
        subtotalText = findViewById(R.id.subtotal);
        TextView orderNow = findViewById(R.id.order_now);
        lunchCheckBox = findViewById(R.id.lunch);
        dinnerCheckBox = findViewById(R.id.dinner);
        // Instamojo is initialised here, before any payment can start, with the environment set in
        // the constructor.
        Instamojo.getInstance().initialize(this, environment);
        finalAmountText = findViewById(R.id.final_amount);
        addressSelectText.setText(getString(R.string.add_address));
        addressDetail.setText(getString(R.string.add_address));
        addressHeader.setText(getString(R.string.delivery_to_home));
        walletSection = findViewById(R.id.wallet_section);
        TextView myWallet = findViewById(R.id.my_wallet);
        walletUsedText = findViewById(R.id.wallet_used);
        walletCheckBox = findViewById(R.id.checkwallet);
        // Has the same effect as the "0.##" pattern's two-digit limit.
        decimalFormat.setMaximumFractionDigits(2);
        sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE);
        // When no values are saved, the user id and user name fall back to "1".
        userId = sharedPreferences.getString("user_id", "1");
        userMobileNo = sharedPreferences.getString("user_mobile_no", "");
        userEmail = sharedPreferences.getString("user_email", "");
        userName = sharedPreferences.getString("user_name", "1");
        reserveButton.setVisibility(View.GONE);
        packageName.setText(Globellink.tiffinModel_selected.getPackage_name());
        packageDetails.setText(Globellink.tiffinModel_selected.getSmall_disc());
        // The package description is wrapped in descriptionFormat and loaded as HTML with no base
        // URL.
        packageFullDetails.loadDataWithBaseURL(null, String.format(descriptionFormat, Globellink.tiffinModel_selected.getDescription()), "text/html", "utf-8", null);
        packagePrice.setText(Globellink.tiffinModel_selected.getSingle_price());
        // This must be a numeric string; it is the per-meal price every later calculation
        // multiplies.
        pricePerMeal = Double.parseDouble(Globellink.tiffinModel_selected.getOnly_price());
        currencyIcon = Globellink.tiffinModel_selected.getOnly_icon();
        // Sets the last date either picker allows to today plus the package's max days.
        maxDateCalendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(Globellink.tiffinModel_selected.getMax_days()));
        // Meals the package does not offer are made invisible but keep their layout space, and
        // offered meals start ticked. These setChecked calls run before the meal listeners are
        // attached, so they do not trigger pricing.
        if (Globellink.tiffinModel_selected.getBreakfast_flag().equalsIgnoreCase("0")) {
            breakfastCheckBox.setVisibility(View.INVISIBLE);
        } else {
            breakfastCheckBox.setChecked(true);
        }
        if (Globellink.tiffinModel_selected.getLunch_flag().equalsIgnoreCase("0")) {
            lunchCheckBox.setVisibility(View.INVISIBLE);
        } else {
            lunchCheckBox.setChecked(true);
        }
        if (Globellink.tiffinModel_selected.getDinner_flag().equalsIgnoreCase("0")) {
            dinnerCheckBox.setVisibility(View.INVISIBLE);
        } else {
            dinnerCheckBox.setChecked(true);
        }
        // Ticking the wallet box only reprices; it does not check the promo again.
        walletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    walletFlag = "1";
                } else {
                    walletFlag = "0";
                }
                calculate_price();
            }
        });


        addressSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address screen's result comes back in onActivityResult under
                // ADDRESS_SELECTION.
                startActivityForResult(new Intent(TiffinOrderingDetailActivity.this, SetDeliveryLocationActivity.class).putExtra("get_address", true), Globellink.ADDRESS_SELECTION);
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
            }
        });
        startDateText.setOnClickListener(new StartDateClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // Inside onClick, this refers to the StartDateClickListener, and the date listener
                // reaches the activity through its activity field. The picker is bounded between
                // now and the max date.
                datePickerDialog = new DatePickerDialog(TiffinOrderingDetailActivity.this, new TiffinStartDateSetListener(this), startYear, startMonth, startDay);
                datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
                datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
                datePickerDialog.show();
            }
        });


        endDateText.setOnClickListener(new EndDateClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // The end picker opens only while its minimum lies before the max date. If
                // DatePicker rejects the bounds and throws, the same invalid-date toast is shown.
                if (minDateMillis < maxDateCalendar.getTimeInMillis()) {
                    try {
                        datePickerDialog = new DatePickerDialog(TiffinOrderingDetailActivity.this, new TiffinEndDateSetListener(this), endYear, endMonth, endDay);
                        datePickerDialog.getDatePicker().setMinDate(minDateMillis);
                        datePickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());
                        datePickerDialog.show();
                    } catch (Exception e) {
                        Toast.makeText(TiffinOrderingDetailActivity.this, getResources().getString(R.string.invaild_date), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(TiffinOrderingDetailActivity.this, getResources().getString(R.string.invaild_date), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Meal changes go through calculatePriceAndPromo, so an applied promo code is checked
        // again against the new subtotal.
        breakfastCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calculatePriceAndPromo();
            }
        });

        lunchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calculatePriceAndPromo();
            }
        });
        dinnerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                calculatePriceAndPromo();
            }
        });
        if (Globellink.tiffinModel_selected.getPackage_image() != null) {
            // The remote image loads into packageImageWeb with a placeholder. Success shows it and
            // hides the built-in image, and an error reverses that.
            Picasso.get().load(Globellink.tiffinModel_selected.getPackage_image()).placeholder(R.drawable.tiffin_black).into(packageImageWeb, new Callback() {
                @Override
                public void onSuccess() {
                    packageImageWeb.setVisibility(View.VISIBLE);
                    packageImage.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {
                    packageImageWeb.setVisibility(View.GONE);
                    packageImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            packageImageWeb.setVisibility(View.GONE);
            packageImage.setVisibility(View.VISIBLE);
        }

        // Removing the promo resets promoId and promoValue to the "0" sentinel, so calculate_price
        // stops showing and subtracting it.
        promocodeCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promocodeView.setVisibility(View.GONE);
                promocodeCloseIcon.setVisibility(View.GONE);
                viewOffers.setVisibility(View.VISIBLE);
                promocodeText.setText(getString(R.string.select_a_promo_code));
                promoId = "0";
                promoValue = "0";
                couponName = "";
                calculate_price();
            }
        });

        viewOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current subtotal is sent as a string along with order_promo_type "1", and
                // the chosen code returns under PROMOCODE_APPLY.
                startActivityForResult(new Intent(TiffinOrderingDetailActivity.this, PromocodeActivity.class)
                        .putExtra("amount_product", String.valueOf(subtotalAmount))
                        .putExtra("order_promo_type", "1"), Globellink.PROMOCODE_APPLY);
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
            }
        });
        reserveButton.setOnClickListener(new ConfirmClickListener() {
            @Override
            public void onClick(View v) {
                // An order can be confirmed only after an address was chosen. "Yes" hands this
                // click listener to TiffinOrderConfirmListener, and "No" does nothing.
                addressMissing = addressSelected == 0 ? 1 : 0;
                if (addressMissing == 0) {
                    AlertView alert = new AlertView(getResources().getString(R.string.tiffin_box), getResources().getString(R.string.book_table_msg), AlertStyle.BOTTOM_SHEET);
                    alert.addAction(new AlertAction(getResources().getString(R.string.yes), AlertActionStyle.DEFAULT, new TiffinOrderConfirmListener(this)));
                    alert.addAction(new AlertAction(getResources().getString(R.string.no), AlertActionStyle.NEGATIVE, NoOpAlertListener.INSTANCE));
                    alert.show(TiffinOrderingDetailActivity.this);
                } else {
                    Toast.makeText(TiffinOrderingDetailActivity.this, getResources().getString(R.string.please_select_address), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Charges are fetched once when the screen opens, and only when a network is present. Each
        // request uses its own new queue, and that queue is handed to the finish listener.
        if (checkNetworkState() == 1) {
            ChargesRequest request = new ChargesRequest(this, Request.Method.POST, Globellink.get_all_charges, new TiffinOrderingDetailResponseListener(this), new TiffinOrderingDetailErrorListener(this));
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
            queue.addRequestFinishedListener(new TiffinChargesCacheClearer(this, queue));
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /** The start-date click; TiffinStartDateSetListener reaches the screen through its activity. */
    public abstract class StartDateClickListener implements View.OnClickListener {
        /**
         * Set to the enclosing activity when the anonymous listener is created in onCreate.
         */
        public final TiffinOrderingDetailActivity activity = TiffinOrderingDetailActivity.this;
    }

    /** The end-date click; TiffinEndDateSetListener reaches the screen through its activity. */
    public abstract class EndDateClickListener implements View.OnClickListener {
        public final TiffinOrderingDetailActivity activity = TiffinOrderingDetailActivity.this;
    }

    /** The reserve click; TiffinOrderConfirmListener reaches the screen through its activity. */
    public abstract class ConfirmClickListener implements View.OnClickListener {
        public final TiffinOrderingDetailActivity activity = TiffinOrderingDetailActivity.this;
    }

    @Override
    public void onInitiatePaymentFailure(final String errorInfo) {
        showToast("Initiating payment failed. Error: " + errorInfo);
    }

    @Override
    public void onInstamojoPaymentComplete(final String orderId, final String transactionId, final String paymentId, final String paymentStatus) {
        // Every status except exactly "Failed" counts as success. The payment id is stored for the
        // submit request, and a progress dialog that cannot be cancelled is shown while it runs.
        if (!paymentStatus.equals("Failed")) {
            this.paymentId = paymentId;
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.please_wait), true, false);
            TiffinPaymentStatusRequest request = new TiffinPaymentStatusRequest(this, Request.Method.POST, Globellink.final_submit_tiffin_url, new TiffinPaymentStatusResponseListener(this), new TiffinPaymentStatusErrorListener(this));
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
            queue.addRequestFinishedListener(new TiffinPaymentStatusCacheClearer(this, queue));
            // This toast appears as soon as the request is queued, before the server answers.
            showToast("Payment complete. Your Order ID: " + orderId);
        } else {
            runOnUiThread(new ToastRunnable(this, "Payment Failed"));
        }
    }

    @Override
    public void onPaymentCancelled() {
        runOnUiThread(new ToastRunnable(this, "Payment cancelled by user"));
    }

    /** Prices the plan again; an applied promo code is checked again with the new subtotal. */
    public void calculatePriceAndPromo() {
        calculate_price();
        if (!promoId.equalsIgnoreCase("0")) {
            // Re-validate the applied promo code against the new subtotal
            TiffinPromoParamsRequest request = new TiffinPromoParamsRequest(this, Request.Method.POST,
                    Globellink.promocode_order_user,
                    new TiffinPromoResponseListener(this), new TiffinPromoErrorListener(this));
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.add(request);
            queue.addRequestFinishedListener(new TiffinPromoCacheClearer(this, queue));
        }
    }

    public long daysBetweenDates() {
        try {
            Date date1 = simpleDateFormat.parse(startDateString);
            Date date2 = simpleDateFormat.parse(endDateString);
            // Counts whole days from start to end. Dates five days apart give 5, and the same date
            // gives 0, which makes the subtotal 0.
            long difference = date2.getTime() - date1.getTime();
            return difference / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
