/*
 * Shows the user's cart from the local SQLite tables and works out the amount to pay. The user
 * picks takeaway or delivery, a pickup time, a tip, a delivery address and a promo code, and every
 * figure is then handed to FoodOrderFinalActivity. Nearly all state lives in public fields that
 * the click handlers, the Volley listener objects and onActivityResult write and that updateTotals
 * reads. updateTotals is the one place that re-reads the cart totals, recomputes tax and the
 * payable amount, refreshes the views and rebuilds the list through loadCartItems. Money values
 * are kept as strings and parsed only when totals are computed, and cart queries run between the
 * database open in onCreateView and the close in onDestroyView.
 */
package in.peldeto.zennotor.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import util.ui.view.helpers.ColorHelper;

import app.cart.listeners.CartDetailsCacheListener;
import app.cart.listeners.CartDetailsErrorListener;
import app.cart.listeners.CartDetailsResponseListener;
import app.cart.listeners.ChargesRequest;
import app.cart.listeners.CouponRequest;
import app.cart.listeners.PromoCacheListener;
import app.cart.listeners.PromoErrorListener;
import app.cart.listeners.PromoResponseListener;

import in.peldeto.zennotor.Activities.FoodOrderFinalActivity;
import in.peldeto.zennotor.Activities.PromocodeActivity;
import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;
import in.peldeto.zennotor.Adapter.OrdermenuAdapter;
import in.peldeto.zennotor.Adapter.RecyclerTouchListener;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Helper.DBManager;
import in.peldeto.zennotor.Helper.DatabaseHelper;
import in.peldeto.zennotor.Model.OrdermenuModel;
import in.peldeto.zennotor.R;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Because the fields are public, the request and listener classes built with this fragment can
 * read and set them. Any new field that feeds a total has to be read inside updateTotals to reach
 * the screen.
 */
public class CartFragment extends Fragment {
    /**
     * Used both as the offline result of checkNetwork and as the empty-cart count in updateTotals.
     */
    public static final int ZERO = 0;
    /**
     * Twelve-hour pattern with a two-digit hour, for example "09:05 AM". The time picker dialog
     * formats with "h:mm a" instead, which gives "9:05 AM" for the same time.
     */
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Captured once when the fragment object is built, not each time its view is created, so a
     * recreated view shows the construction time as the default pickup time.
     */
    public Date currentDate = Calendar.getInstance().getTime();
    public RecyclerView recyclerView;                       //Recyclerview to display the cart items.
    public OrdermenuAdapter orderAdapter;                    //Adapter to set the cartItems to the RecyclerView.
    public List<OrdermenuModel> cartItems = new ArrayList<>(); //Getting the cart items from the model class and store it to this List.
    public ShimmerFrameLayout shimmerView;                  //Shimmer view for the fragment.
    public LinearLayout addressSection, errorLayout;        //Layout to display the delivery address of the user.
    public RelativeLayout checkoutButton, promoView, tipView; //Layout to proceed the order and to apply tip.
    public DatabaseHelper databaseHelper;                  //Database to delete,update,select and insert the cart items in the sqlite.
    public SharedPreferences prefs;                        //To get the preference from the user.
    public SharedPreferences.Editor prefsEditor;           //To edit the preference of the user.
    public EditText specialInstruction;                    //Edit Text to get the special instruction from the user.
    public DBManager dbManager;                             //Managing the sqlite database for various actions.
    public RadioButton takeAwayRadio, deliveryRadio;        //Radio button to choose the order type.
    public CardView radioCardView;                          //Cardview to display the radio button.
    public ScrollView cartScrollView;                       //Scroll view holding the cart contents.
    public Cursor cartCursor, itemCursor, totalCursor;      //To get the Cart items, Total values from the sqlite database.
    /**
     * totalCount holds the last "Totalcount" read from a cursor and keeps its old value when a
     * query returns no row. isOnline caches the last checkNetwork result. addressMissing and
     * addressSelected are 0/1 flags that payOnline checks before checkout.
     */
    public int totalCount, isOnline, pickerHour, pickerMinute, addressMissing = 0, addressSelected = 0;
    /**
     * sumTotal and itemTotal are scratch values for the quantity buttons; taxAmount is rewritten
     * on every updateTotals call.
     */
    public Float sumTotal = 0.0F, itemTotal, taxAmount = 0.0F;
    public TextView addressHeader, fiveButton, tenButton, fifteenButton, twentyButton, packingChargeView, selectAddressView,
            checkoutAmountView, addressDetail, promoValueView, tipAmountView, cardValue, timePickerView, promoTextView,
            subtotalView, deliveryChargeView, taxesView, payOnline, timePicker, viewOffers;
    /**
     * Amounts stay as text until updateTotals parses them with Float.parseFloat, so each must hold
     * a plain number such as "0" or "12.5". orderType is "1" for takeaway, "2" for delivery, and
     * "0" hides both choices. tipValue is "0" or one of the tip labels and is compared as text, so
     * "05" matches tipFive while "5" would not.
     */
    public String estAmount, userId, promoAmount = "0", amountActual, specialInstructionText = "", currencyIcon = "RS",
            taxPercent = "0", promoId = "0", packingCharge = "0", tipValue = "0", promoName = "",
            tipFive = "05", tipTen = "10", pickupTime = "", orderType = "0", tipFifteen = "15", tipTwenty = "20",
            deliveryCharge = "0", defaultDeliveryCharge = "0", packingChargeAmount = "0";
    /**
     * Taken from whichever row was last tapped, so they point at that row's views until another
     * row is tapped.
     */
    public ImageView minusButton, addButton, closePromoIcon;
    public OrdermenuModel selectedItem;

    /**
     * Binds every view, restores order type and currency from preferences, wires the radio, time,
     * tip, address, checkout, promo and row handlers, opens the database and sends the charges
     * request when online. It does not call updateTotals or loadCartItems itself, so the list and
     * totals stay empty until another path calls updateTotals.
     */
    @SuppressLint({"SetTextI18n", "CommitPrefEdits"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.fragment_cart, container, false);
        taxesView = view.findViewById(R.id.taxes);
        packingChargeView = view.findViewById(R.id.packing_charge);
        errorLayout = view.findViewById(R.id.error_layout);
        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        deliveryRadio = view.findViewById(R.id.radiodelivery);
        takeAwayRadio = view.findViewById(R.id.radiotakeaway);
        viewOffers = view.findViewById(R.id.view_offers);
        shimmerView = view.findViewById(R.id.shimmer_view_fragment);
        addressSection = view.findViewById(R.id.adddres_section);
        radioCardView = view.findViewById(R.id.cardview_radio);
        timePicker = view.findViewById(R.id.time_picker);
        cartScrollView = view.findViewById(R.id.cart_view);
        specialInstruction = view.findViewById(R.id.special_instruction);
        tipAmountView = view.findViewById(R.id.tip_amount);
        tipView = view.findViewById(R.id.tip_view);
        selectAddressView = view.findViewById(R.id.select_address);
        fiveButton = view.findViewById(R.id.five_doller);
        tenButton = view.findViewById(R.id.ten_doller);
        fifteenButton = view.findViewById(R.id.fibtin_doller);
        twentyButton = view.findViewById(R.id.twenty_doller);
        checkoutButton = view.findViewById(R.id.reserve_tab_button);
        closePromoIcon = view.findViewById(R.id.close_icon_promocode);
        subtotalView = view.findViewById(R.id.subtotal);
        promoTextView = view.findViewById(R.id.promocode_text);
        timePickerView = view.findViewById(R.id.time_picker_view);
        checkoutAmountView = view.findViewById(R.id.final_amount);
        promoValueView = view.findViewById(R.id.promocode_value);
        recyclerView = view.findViewById(R.id.recyclerViewfinal);
        promoView = view.findViewById(R.id.promocode_view);
        addressHeader = view.findViewById(R.id.address_header);
        payOnline = view.findViewById(R.id.payonline);
        addressDetail = view.findViewById(R.id.address_detail);
        deliveryChargeView = view.findViewById(R.id.delivery_charge);
        dbManager = new DBManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        // The radio handlers write res_order_type back into these preferences, so the chosen order
        // type is what the next visit reads.
        prefs = requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        userId = prefs.getString("user_id", "1");
        orderType = prefs.getString("res_order_type", "1");
        // Falls back to a fixed symbol when no currency icon is stored. Every amount label below
        // is this icon, a space and the value.
        currencyIcon = prefs.getString("res_icon", "\u20b9");
        // Labels read like "<icon> 05"; the same text is later copied into tipAmountView when that
        // tip is chosen.
        fiveButton.setText(currencyIcon + " " + tipFive);
        tenButton.setText(currencyIcon + " " + tipTen);
        fifteenButton.setText(currencyIcon + " " + tipFifteen);
        twentyButton.setText(currencyIcon + " " + tipTwenty);
        // The label and pickupTime start out equal, so a takeaway order with no picked time still
        // sends the default time.
        timePicker.setText(timeFormat.format(currentDate));
        pickupTime = timeFormat.format(currentDate);
        selectAddressView.setText(getString(R.string.add_address));
        addressDetail.setText(getString(R.string.add_address));
        addressHeader.setText(getString(R.string.delivery_to_home));
        // updateTotals runs on uncheck as well as on check, so switching buttons in the group can
        // recompute more than once. Only the checked side writes the new order type, and apply()
        // stores it without blocking the UI thread.
        deliveryRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsEditor.putString("res_order_type", "2");
                prefsEditor.apply();
                orderType = "2";
            }
            updateTotals();
        });
        takeAwayRadio.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                prefsEditor.putString("res_order_type", "1");
                prefsEditor.apply();
                orderType = "1";
            }
            updateTotals();
        });
        // Opens a dialog preset to the current hour and minute each time the label is tapped; the
        // final false argument selects the 12-hour clock.
        timePicker.setOnClickListener(v -> {
            final Calendar calendar = Calendar.getInstance();
            pickerHour = calendar.get(Calendar.HOUR_OF_DAY);
            pickerMinute = calendar.get(Calendar.MINUTE);
            TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The three-int java.sql.Time constructor takes hour, minute and second, so
                    // hourOfDay 14 and minute 5 become "2:05 PM". updateTotals re-reads pickupTime
                    // from the label, so the label text is what finally counts.
                    Time time = new Time(hourOfDay, minute, 0);
                    pickupTime = new SimpleDateFormat("h:mm a").format(time);
                    timePicker.setText(pickupTime);
                }
            }, pickerHour, pickerMinute, false);
            timePickerDialog.show();
        });
        // The four tip handlers work as one toggle group. Tapping the active tip sets tipValue to
        // "0" and hides the tip row. Tapping any other tip paints it green, paints the other three
        // in the normal colour and shows its label. When clearing, only the tapped button is
        // repainted, because the others already have the normal colour.
        fiveButton.setOnClickListener(v -> {
            if (tipValue.equalsIgnoreCase(tipFive)) {
                tipView.setVisibility(View.GONE);
                ColorHelper.setTextColor(this, R.color.text_color, fiveButton);
                tipValue = "0";
            } else {
                tipView.setVisibility(View.VISIBLE);
                ColorHelper.setTextColor(this, R.color.text_color, twentyButton);
                ColorHelper.setTextColor(this, R.color.text_color, fifteenButton);
                ColorHelper.setTextColor(this, R.color.text_color, tenButton);
                ColorHelper.setTextColor(this, R.color.green_color, fiveButton);
                tipAmountView.setText(fiveButton.getText().toString().trim());
                tipValue = tipFive;
            }
            // Recomputes so the tip, parsed from "05" to 5.0, is added to the payable amount or
            // removed from it.
            updateTotals();
        });
        tenButton.setOnClickListener(v -> {
            if (tipValue.equalsIgnoreCase(tipTen)) {
                tipView.setVisibility(View.GONE);
                ColorHelper.setTextColor(this, R.color.text_color, tenButton);
                tipValue = "0";
            } else {
                tipView.setVisibility(View.VISIBLE);
                ColorHelper.setTextColor(this, R.color.text_color, twentyButton);
                ColorHelper.setTextColor(this, R.color.text_color, fifteenButton);
                ColorHelper.setTextColor(this, R.color.green_color, tenButton);
                ColorHelper.setTextColor(this, R.color.text_color, fiveButton);
                tipAmountView.setText(tenButton.getText().toString().trim());
                tipValue = tipTen;
            }
            updateTotals();
        });
        fifteenButton.setOnClickListener(v -> {
            if (tipValue.equalsIgnoreCase(tipFifteen)) {
                tipView.setVisibility(View.GONE);
                ColorHelper.setTextColor(this, R.color.text_color, fifteenButton);
                tipValue = "0";
            } else {
                tipView.setVisibility(View.VISIBLE);
                ColorHelper.setTextColor(this, R.color.text_color, twentyButton);
                ColorHelper.setTextColor(this, R.color.green_color, fifteenButton);
                ColorHelper.setTextColor(this, R.color.text_color, tenButton);
                ColorHelper.setTextColor(this, R.color.text_color, fiveButton);
                tipAmountView.setText(fifteenButton.getText().toString().trim());
                tipValue = tipFifteen;
            }
            updateTotals();
        });
        twentyButton.setOnClickListener(v -> {
            if (tipValue.equalsIgnoreCase(tipTwenty)) {
                tipView.setVisibility(View.GONE);
                ColorHelper.setTextColor(this, R.color.text_color, twentyButton);
                tipValue = "0";
            } else {
                tipView.setVisibility(View.VISIBLE);
                ColorHelper.setTextColor(this, R.color.green_color, twentyButton);
                ColorHelper.setTextColor(this, R.color.text_color, fifteenButton);
                ColorHelper.setTextColor(this, R.color.text_color, tenButton);
                ColorHelper.setTextColor(this, R.color.text_color, fiveButton);
                tipAmountView.setText(twentyButton.getText().toString().trim());
                tipValue = tipTwenty;
            }
            updateTotals();
        });
        // Both helpers must exist before any row, radio or promo handler runs a cart query; both
        // are closed in onDestroyView.
        databaseHelper = new DatabaseHelper(getContext());
        dbManager.open();                                              //Open the database.
        // The chosen address comes back through onActivityResult under ADDRESS_SELECTION; the
        // extra tells the location screen that a result is wanted.
        selectAddressView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SetDeliveryLocationActivity.class).putExtra("get_address", true);
            startActivityForResult(intent, Globellink.ADDRESS_SELECTION);
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
        });
        // Checkout goes ahead only when a delivery order has an address and the device is online.
        // Each failing case shows a toast and stays on the cart.
        payOnline.setOnClickListener(v -> {
            // Reset on every tap so an earlier failed attempt does not block a retry after an
            // address is chosen.
            addressMissing = 0;
            specialInstructionText = specialInstruction.getText().toString().trim();
            // Only delivery orders ("2") need an address; takeaway and "0" orders pass straight
            // through.
            if (orderType.equalsIgnoreCase("2") && addressSelected == 0) {
                addressMissing = 1;
            }
            if (addressMissing == 0) {
                if (checkNetwork() == 1) {
                    // Each figure is sent as the string last left by updateTotals or the handlers.
                    // amountActual and estAmount are assigned only inside updateTotals, so they
                    // reflect its last successful run.
                    Intent foodIntent = new Intent(getContext(), FoodOrderFinalActivity.class).
                            putExtra("promocode_id", promoId).
                            putExtra("promocode_amount", promoAmount).
                            putExtra("pickup_time", pickupTime).
                            putExtra("tip_amount", tipValue).
                            putExtra("amount_actual", amountActual).
                            putExtra("special_instruction", specialInstructionText).
                            putExtra("packing_charge", packingChargeAmount).
                            putExtra("delivery_charge", deliveryCharge).
                            putExtra("taxes_charge", taxPercent).
                            putExtra("est_amount", estAmount);
                    startActivity(foodIntent);
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.internet_check_msg), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.please_select_address), Toast.LENGTH_LONG).show();
            }
        });
        // Charges are requested once per view creation, and the response, error and
        // finished-request handling all happen in the listener objects built with this fragment.
        // When offline, the request is not sent at all and a short toast is shown.
        if (checkNetwork() == 1) {
            ChargesRequest chargeRequest = new ChargesRequest(this, Request.Method.POST, Globellink.get_all_charges, new CartDetailsResponseListener(this), new CartDetailsErrorListener(this));
            // A fresh queue is made for this request, and the finished listener receives that same
            // queue.
            RequestQueue queue = Volley.newRequestQueue(requireContext());
            queue.add(chargeRequest);
            queue.addRequestFinishedListener(new CartDetailsCacheListener(CartFragment.this, queue));
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
        // Removing a promo puts the id back to "0", so later quantity changes take the plain
        // updateTotals path instead of re-checking a promo. The promo amount subtracted from the
        // total also becomes zero.
        closePromoIcon.setOnClickListener(v -> {
            promoView.setVisibility(View.GONE);
            closePromoIcon.setVisibility(View.GONE);
            viewOffers.setVisibility(View.VISIBLE);
            promoTextView.setText(getString(R.string.select_a_promo_code));
            promoId = "0";
            promoAmount = "0";
            promoName = "";
            updateTotals();
        });
        // The plus and minus buttons only get handlers once their row has been tapped or
        // long-pressed. Each tap replaces the handlers on that row and stores the row's model in
        // selectedItem.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions index cartItems, which loadCartItems rebuilds in the same order as the
                // list given to the adapter.
                selectedItem = cartItems.get(position);
                addButton = view.findViewById(R.id.card_add_btn);
                minusButton = view.findViewById(R.id.card_minus_btn);
                cardValue = view.findViewById(R.id.card_value);
                addButton.setOnClickListener(v -> {
                    // The new quantity is the shown quantity plus one, read from the row's text,
                    // so the label must hold a plain integer or parseInt throws.
                    int addAndMinus = Integer.parseInt(cardValue.getText().toString()) + 1;
                    // Reads "Totalcount" for this item. If the cursor is empty, totalCount keeps
                    // the value from the previous query, and that value decides the branches
                    // below.
                    itemCursor = databaseHelper.get_total_item(2, selectedItem.getItem_sqlite_id());
                    if (itemCursor.moveToFirst()) {
                        totalCount = itemCursor.getInt(itemCursor.getColumnIndex("Totalcount"));
                    }
                    itemCursor.close();
                    // A quantity of zero goes to deleteitem. Its second argument is 1 when the
                    // item's count is positive and 2 otherwise.
                    if (addAndMinus == 0) {
                        if (totalCount > 0) {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 1);
                        } else {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 2);
                        }
                    } else {
                        // With a positive count, the stored line total is the new quantity times
                        // the sum of this item's "Total" and its unit price. For example, Total
                        // 20, price 100 and quantity 3 give itemTotal 120 and the string "360.0".
                        // Without a positive count, quantity 3 at price 100 stores "300.0".
                        if (totalCount > 0) {
                            totalCursor = databaseHelper.getCounttotal(2, selectedItem.getItem_sqlite_id());
                            if (totalCursor.moveToFirst()) {
                                sumTotal = totalCursor.getFloat(totalCursor.getColumnIndex("Total"));
                            }
                            totalCursor.close();
                            float itemAmount = Float.parseFloat(selectedItem.getItem_price());
                            itemTotal = sumTotal + itemAmount;
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * itemTotal), "0", 1);
                        } else {
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * Float.parseFloat(selectedItem.getItem_price())), "0", 1);
                        }
                    }
                    // With a promo applied, applyPromocode recomputes and then asks the server
                    // again, so the promo is checked against the new amount.
                    if (promoId.equalsIgnoreCase("0")) {
                        updateTotals();
                    } else {
                        applyPromocode(CartFragment.this);
                    }
                });
                minusButton.setOnClickListener(v -> {
                    // Same steps as the add handler but with the quantity minus one, so minus on a
                    // quantity of 1 reaches the deleteitem branch.
                    int addAndMinus = Integer.parseInt(cardValue.getText().toString()) - 1;
                    itemCursor = databaseHelper.get_total_item(2, selectedItem.getItem_sqlite_id());
                    if (itemCursor.moveToFirst()) {

                        totalCount = itemCursor.getInt(itemCursor.getColumnIndex("Totalcount"));
                    }
                    itemCursor.close();
                    if (addAndMinus == 0) {
                        if (totalCount > 0) {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 1);
                        } else {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 2);
                        }
                    } else {
                        if (totalCount > 0) {
                            totalCursor = databaseHelper.getCounttotal(2, selectedItem.getItem_sqlite_id());
                            if (totalCursor.moveToFirst()) {

                                sumTotal = totalCursor.getFloat(totalCursor.getColumnIndex("Total"));
                            }
                            totalCursor.close();
                            float itemAmount = Float.parseFloat(selectedItem.getItem_price());
                            itemTotal = sumTotal + itemAmount;
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * itemTotal), "0", 1);
                        } else {
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * Float.parseFloat(selectedItem.getItem_price())), "0", 1);
                        }
                    }
                    if (promoId.equalsIgnoreCase("0")) {
                        updateTotals();
                    } else {
                        applyPromocode(CartFragment.this);
                    }
                });
            }

            // Long-press wires the same plus and minus steps as a tap, except that both end with a
            // plain updateTotals and never re-send an applied promo.
            @Override
            public void onLongClick(View view, int position) {
                selectedItem = cartItems.get(position);
                addButton = view.findViewById(R.id.card_add_btn);
                minusButton = view.findViewById(R.id.card_minus_btn);
                cardValue = view.findViewById(R.id.card_value);
                addButton.setOnClickListener(v -> {
                    int addAndMinus = Integer.parseInt(cardValue.getText().toString()) + 1;
                    itemCursor = databaseHelper.get_total_item(2, selectedItem.getItem_sqlite_id());
                    if (itemCursor.moveToFirst()) {

                        totalCount = itemCursor.getInt(itemCursor.getColumnIndex("Totalcount"));
                    }
                    itemCursor.close();
                    if (addAndMinus == 0) {
                        if (totalCount > 0) {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 1);
                        } else {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 2);
                        }
                    } else {
                        if (totalCount > 0) {
                            totalCursor = databaseHelper.getCounttotal(2, selectedItem.getItem_sqlite_id());
                            if (totalCursor.moveToFirst()) {

                                sumTotal = totalCursor.getFloat(totalCursor.getColumnIndex("Total"));
                            }
                            totalCursor.close();
                            float itemAmount = Float.parseFloat(selectedItem.getItem_price());
                            itemTotal = sumTotal + itemAmount;
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * itemTotal), "0", 1);
                        } else {
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * Float.parseFloat(selectedItem.getItem_price())), "0", 1);
                        }
                    }
                    updateTotals();
                });
                minusButton.setOnClickListener(v -> {
                    int addAndMinus = Integer.parseInt(cardValue.getText().toString()) - 1;
                    itemCursor = databaseHelper.get_total_item(2, selectedItem.getItem_sqlite_id());
                    if (itemCursor.moveToFirst()) {

                        totalCount = itemCursor.getInt(itemCursor.getColumnIndex("Totalcount"));
                    }
                    itemCursor.close();
                    if (addAndMinus == 0) {
                        if (totalCount > 0) {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 1);
                        } else {
                            dbManager.deleteitem(selectedItem.getItem_sqlite_id(), 2);
                        }
                    } else {
                        if (totalCount > 0) {
                            totalCursor = databaseHelper.getCounttotal(2, selectedItem.getItem_sqlite_id());
                            if (totalCursor.moveToFirst()) {

                                sumTotal = totalCursor.getFloat(totalCursor.getColumnIndex("Total"));
                            }
                            totalCursor.close();
                            float itemAmount = Float.parseFloat(selectedItem.getItem_price());
                            itemTotal = sumTotal + itemAmount;
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * itemTotal), "0", 1);
                        } else {
                            dbManager.update(selectedItem.getItem_sqlite_id(), String.valueOf(addAndMinus), String.valueOf(addAndMinus * Float.parseFloat(selectedItem.getItem_price())), "0", 1);
                        }
                    }
                    updateTotals();
                });
            }
        }));
        // estAmount is null until updateTotals has read a cart total.
        viewOffers.setOnClickListener(v -> {
            // The current subtotal goes to the promo screen, and the chosen promo comes back
            // through onActivityResult under PROMOCODE_APPLY.
            Intent intent = new Intent(getActivity(), PromocodeActivity.class).putExtra("amount_product", estAmount).putExtra("order_promo_type", "0");
            startActivityForResult(intent, Globellink.PROMOCODE_APPLY);
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
        });
        return view;
    }

    /**
     * Static so the quantity handlers and the promo listener objects can share one entry point.
     * The fragment must be attached, since requireContext throws otherwise.
     */
    public static void applyPromocode(CartFragment fragment) {
        // Fails at once with NullPointerException when no fragment is given, before any request is
        // built.
        Objects.requireNonNull(fragment);
        // Reads the changed cart first, so the promo is checked against the new subtotal.
        fragment.updateTotals();
        // The coupon request is a POST whose reply goes to the promo response and error listeners,
        // both built with this fragment.
        CouponRequest couponRequest = new CouponRequest(fragment, Request.Method.POST, Globellink.promocode_order_user,
                new PromoResponseListener(fragment), new PromoErrorListener(fragment));
        RequestQueue queue = Volley.newRequestQueue(fragment.requireContext());
        queue.add(couponRequest);
        queue.addRequestFinishedListener(new PromoCacheListener(fragment, queue));
    }

    /**
     * Returns 1 only when an active network exists and is both connected and available, else 0,
     * and leaves the same value in isOnline.
     */
    public final int checkNetwork() {                                                                   //To check the internet availability.
        ConnectivityManager conMgr = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected() || !netInfo.isAvailable()) {
            isOnline = ZERO;
        } else {
            isOnline = 1;
        }
        return isOnline;
    }

    public final void loadCartItems() {
        // A new list is built on each call, so the touch listener's positions refer to the latest
        // rows, not to rows left over from an earlier load.
        cartItems = new ArrayList<>();
        // When the query returns null, the list stays empty and an adapter with no rows is still
        // set.
        cartCursor = databaseHelper.getAllDatafinal(1);
        if (cartCursor != null) {                                                             //To get the cart values from the sqlite and store it to cartItems list.
            while (cartCursor.moveToNext()) {
                // Columns 2, 5, 3 and 0 of each row feed the model constructor in that order.
                // Changing the query's column order changes what each model holds.
                cartItems.add(new OrdermenuModel(cartCursor.getString(2), cartCursor.getString(5), cartCursor.getString(3), cartCursor.getString(0)));
            }
            cartCursor.close();
        }
        // A new adapter is built and set on every call rather than notifying the old one.
        orderAdapter = new OrdermenuAdapter(getContext(), cartItems, 1);
        recyclerView.setAdapter(orderAdapter);
    }

    /**
     * Recomputes from the database and current fields every time, so any handler can call it after
     * changing a field. Any exception, for example a null estAmount or promoAmount reaching
     * Float.parseFloat, lands in the catch block, which shows the empty-cart state and skips
     * loadCartItems.
     */
    @SuppressLint("SetTextI18n")
    public final void updateTotals() {
        try {
            // Delivery hides the time choice and sends "00:00:00" as the pickup time. If the
            // delivery radio is not yet checked, checking it fires the radio handlers, which call
            // this method again. Those nested calls find it already checked and stop there.
            if (orderType.equalsIgnoreCase("2")) {
                timePickerView.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                pickupTime = "00:00:00";
                deliveryRadio.setChecked(true);
                addressSection.setVisibility(View.VISIBLE);
            } else {
                // Checking takeaway rewrites the order type to "1", so a "0" order leaves it as is.
                takeAwayRadio.setChecked(orderType.equalsIgnoreCase("1"));
                addressSection.setVisibility(View.INVISIBLE);
                timePickerView.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.VISIBLE);
                // Takeaway sends the time shown on the label: either the default set in
                // onCreateView or the last picked time.
                pickupTime = timePicker.getText().toString();
            }
            // Checked after the first branch so that order type "0" overrides it, giving no radio
            // card, no time, no address and a "00:00:00" pickup time.
            if (orderType.equalsIgnoreCase("0")) {
                timePickerView.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                radioCardView.setVisibility(View.GONE);
                addressSection.setVisibility(View.INVISIBLE);
                pickupTime = "00:00:00";
            }
            // Mode 1 with id "0" reads counts and totals for the whole cart, unlike the per-item
            // mode 2 queries in the row handlers. Both cursors are closed before any parse that
            // might throw.
            itemCursor = databaseHelper.get_total_item(1, "0");             //To get the total amount from the database and add it to the sum total.
            totalCursor = databaseHelper.getCounttotal(1, "0");
            if (itemCursor.moveToFirst()) {
                totalCount = itemCursor.getInt(itemCursor.getColumnIndex("Totalcount"));
            }
            if (totalCursor.moveToFirst()) {
                estAmount = totalCursor.getString(totalCursor.getColumnIndex("Total"));
            }
            itemCursor.close();
            totalCursor.close();
            // A zero count shows the empty state with all amounts at zero. The tip is cleared too,
            // though the tip buttons keep their colours.
            if (totalCount != ZERO) {
                // Only delivery orders pay the delivery charge; defaultDeliveryCharge stays "0"
                // unless something else sets it.
                if (orderType.equalsIgnoreCase("2")) {
                    deliveryCharge = defaultDeliveryCharge;
                } else {
                    deliveryCharge = "0";
                }
                // For order type "0", packingChargeAmount is not reassigned, so it keeps its
                // earlier value.
                if (!orderType.equalsIgnoreCase("0")) {
                    packingChargeAmount = packingCharge;
                }
                // Tax uses integer division, so fractions are dropped. For example, 5 % of 250
                // gives 5 * 250 / 100 = 12, not 12.5. An estAmount such as "250.5" is taxed on its
                // whole part, 250; a taxPercent such as "2.5" throws here and lands in the catch block.
                int tax = Integer.parseInt(taxPercent);
                int total = (int) Float.parseFloat(estAmount);
                int taxAmountWithoutPercentage = tax * total / 100;
                taxAmount = (float) taxAmountWithoutPercentage;
                // For example, estAmount "250", promo "20", tax 12, tip "05", packing "15" and
                // delivery "30" give 250 - 20 + 12 + 5 + 15 + 30 = 292.0.
                float actualAmount = Float.parseFloat(estAmount) - Float.parseFloat(promoAmount) + taxAmount + Float.parseFloat(tipValue) + Float.parseFloat(packingChargeAmount) + Float.parseFloat(deliveryCharge);   //To get the actual amount that include promocode amount, final amount, taxes and all charges with tip value.
                // Stored as the float's string form, such as "292.0", which payOnline passes on as
                // amount_actual.
                amountActual = String.valueOf(actualAmount);
                subtotalView.setText(currencyIcon + " " + estAmount);
                taxesView.setText(currencyIcon + " " + taxAmount);
                packingChargeView.setText(currencyIcon + " " + packingChargeAmount);
                deliveryChargeView.setText(currencyIcon + " " + deliveryCharge);
                promoValueView.setText(currencyIcon + " " + promoAmount);
                // The total label uses the float text, such as "292.0", while the subtotal label
                // shows estAmount exactly as the database returned it.
                checkoutAmountView.setText(currencyIcon + " " + actualAmount);
                checkoutButton.setVisibility(View.VISIBLE);
                cartScrollView.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
            } else {
                taxAmount = 0.0F;
                tipView.setVisibility(View.GONE);
                tipAmountView.setText(currencyIcon + " " + 0);
                tipValue = "0";
                deliveryCharge = "0";
                checkoutAmountView.setText(currencyIcon + " " + 0);
                subtotalView.setText(currencyIcon + " " + 0);
                taxesView.setText(currencyIcon + " " + 0);
                deliveryChargeView.setText(currencyIcon + " " + 0);
                promoValueView.setText(currencyIcon + " " + 0);
                packingChargeView.setText(currencyIcon + " " + 0);
                errorLayout.setVisibility(View.VISIBLE);
                cartScrollView.setVisibility(View.GONE);
                checkoutButton.setVisibility(View.GONE);
            }
            // Runs only on success and after the totals, so the rows and the totals come from the
            // same database state.
            loadCartItems();                                                                            //Load cart items when updating a view.
        } catch (Exception e) {
            // Shows the same empty state as a zero count but leaves the list as it was, since
            // loadCartItems is not reached.
            e.printStackTrace();
            taxAmount = 0.0F;
            tipView.setVisibility(View.GONE);
            tipAmountView.setText(currencyIcon + " " + 0);
            tipValue = "0";
            deliveryCharge = "0";
            checkoutAmountView.setText(currencyIcon + " " + 0);
            subtotalView.setText(currencyIcon + " " + 0);
            taxesView.setText(currencyIcon + " " + 0);
            deliveryChargeView.setText(currencyIcon + " " + 0);
            promoValueView.setText(currencyIcon + " " + 0);
            packingChargeView.setText(currencyIcon + " " + 0);
            errorLayout.setVisibility(View.VISIBLE);
            cartScrollView.setVisibility(View.GONE);
            checkoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Handles both results this fragment starts, the address picker and the promo screen; other
     * request codes only print.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Globellink.ADDRESS_SELECTION && resultCode == Activity.RESULT_OK) {
            // The address screen hands its choice over through the static
            // Globellink.selectedAddress, not through the returned Intent.
            if (Globellink.selectedAddress != null) {
                selectAddressView.setText(getString(R.string.change_address));
                addressHeader.setText(Globellink.selectedAddress.getType_address());
                addressDetail.setText(Globellink.selectedAddress.getMap_address());
                // Copied into the shared Globellink fields so that later screens can read the
                // address and its id.
                Globellink.Globel_Address = Globellink.selectedAddress.getMap_address();
                Globellink.Globel_Address_id = Globellink.selectedAddress.getCa_id();
                // Lets payOnline accept a delivery order; the null branch sets the flag back to 0
                // and restores the default labels.
                addressSelected = 1;
            } else {
                selectAddressView.setText(getString(R.string.add_address));
                addressHeader.setText(getString(R.string.delivery_to_home));
                addressDetail.setText(getString(R.string.velachery_chennai));
                addressSelected = 0;
            }
        } else if (requestCode == Globellink.ADDRESS_SELECTION && resultCode == Activity.RESULT_CANCELED) {
            System.out.print("CartFragment : Failure");
        } else if (requestCode == Globellink.PROMOCODE_APPLY) {
            // Any result code that carries data applies a promo; a return without data changes
            // nothing.
            if (data != null) {
                // The three values are stored as text. A missing promo_value leaves promoAmount
                // null, which makes the parse in updateTotals throw and show the empty state.
                promoAmount = data.getExtras().getString("promo_value");
                promoName = data.getExtras().getString("promocode_name");
                promoId = data.getExtras().getString("promo_id");
                promoView.setVisibility(View.VISIBLE);
                closePromoIcon.setVisibility(View.VISIBLE);
                viewOffers.setVisibility(View.GONE);
                promoTextView.setText(promoName + " " + getString(R.string.is_applied));
                // Recomputes straight away so the promo amount is subtracted from the shown total.
                updateTotals();

            }
        } else {
            System.out.print("this activity run");
        }
    }

    /**
     * Closes the two database connections that onCreateView opened.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in onCreateView; the next view creation builds and opens fresh
        // helper instances.
        dbManager.close();
        databaseHelper.close();
    }
}
