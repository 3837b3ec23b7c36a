/*
 * Runs the menu screen. onCreate wires the views, opens DBManager and, when a network is up, posts
 * a menu request whose listeners take this activity. A row tap reaches onFoodClickListener, which
 * points shared fields at that row's ADD, + and - controls, writes cart rows through DBManager and
 * reads them back through DatabaseHelper cursors. Items with add-ons go through bottom sheets:
 * get_click_dialog lists add-ons and inserts the item with the add-on total folded into its price,
 * and get_click_already asks whether another unit repeats them. refreshCartSummary recounts after
 * changes. Row views, cursors and totals live in fields, so each handler rebinds its row before
 * using them.
 */
package in.peldeto.zennotor.Activities;

import android.annotation.SuppressLint;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import app.zennotor.network.FoodMenuErrorListener;
import app.zennotor.network.FoodMenuResponseListener;
import app.zennotor.network.FoodOrderingCacheClearer;
import app.zennotor.network.MenuListRequest;

import in.peldeto.zennotor.Adapter.AddonAdapter;
import in.peldeto.zennotor.Adapter.MenuDetailAdapter;
import in.peldeto.zennotor.Adapter.RecyclerTouchListener;
import in.peldeto.zennotor.Adapter.ViewPagerMenuAdapter;
import in.peldeto.zennotor.Helper.DBManager;
import in.peldeto.zennotor.Helper.DatabaseHelper;
import in.peldeto.zennotor.Model.AddonModel;
import in.peldeto.zennotor.Model.MenuDetailsModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.igenius.customcheckbox.CustomCheckBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodOrderingActivity extends AppCompatActivity implements MenuDetailAdapter.OnitemfoodClickListener {


    public RelativeLayout reserveTabButton;
    public TextView viewCartText, itemDetailsText, sqliteIdText;
    public TabLayout menuTabLayout;
    public ViewPagerMenuAdapter menuPagerAdapter;
    public ViewPager viewPager;
    public BottomSheetDialog bottomSheetDialog;
    public ImageView closeAddOnIcon, closeExtraOnIcon, cardMinusButton, cardAddButton;
    public RecyclerView addonRecyclerView;
    public DisplayMetrics displayMetrics;
    public LinearLayout addButtonLayout, plusLinear;
    public TextView cardValue, repeatOrderText, addNewOrderText;
    /**
     * lastItemId is the id read back after the latest insert. networkState is 1 only when onCreate
     * found a connected network. itemCount is shared by refreshCartSummary (whole cart) and the
     * +/- handlers (one row). resumeCount lets onPostResume skip its first call. addonInProgress
     * is 1 while the repeat sheet is open, which blocks opening a second one.
     */
    public int lastItemId = 0, networkState, itemCount, resumeCount = 0, addonInProgress = 0;
    /**
     * Scratch values for price maths: totalAmount holds a stored total read from a cursor, and
     * payableTotal holds that plus the item's payable price.
     */
    public Float totalAmount = 0.0f, payableTotal = 0.0f;
    /**
     * Each cursor is opened and closed inside one handler; the fields only carry it between those
     * two points.
     */
    public Cursor lastIdCursor, totalItemCursor, countTotalCursor, addonTotalCursor;
    /**
     * totalPriceText is the cart total read as text. orderSource and appName are passed to every
     * insert, and onCreate overwrites both.
     */
    public String currencySymbol, totalPriceText, orderSource, appName;
    public ArrayList<MenuDetailsModel> menuItems;
    public Button chooseLocationButton;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public View dialogView;
    public final List<String> mFragmentTitleList = new ArrayList<>();
    public ProgressDialog progressDialog;
    public SharedPreferences.Editor prefsEditor;
    public DatabaseHelper databaseHelper;
    public DBManager dbManager;
    public SharedPreferences userPrefs;
    /**
     * Overwritten by AddonItemListener with the checkbox of the add-on row last tapped or
     * long-pressed.
     */
    public CustomCheckBox addonCheckBox;

    public FoodOrderingActivity() {
        this.menuItems = new ArrayList<>();
        // The Indian rupee sign. It is used in the cart bar text, passed to each insert and add-on
        // model, and saved for the cart screen.
        this.currencySymbol = "\u20B9";
        this.orderSource = "";
        this.appName = "";
        this.displayMetrics = new DisplayMetrics();
    }

    // Recomputes the cart item count and total and shows or hides the cart bar.
    @SuppressLint("SetTextI18n")
    public final void refreshCartSummary() {
        // deleteitem_atritem runs with mode 1 before either query, so whatever it removes is not
        // counted in the totals below.
        dbManager.deleteitem_atritem(1);
        // Both queries use mode 1 with id "0". If a cursor has no row, itemCount or totalPriceText
        // keeps its previous value instead of resetting to zero.
        totalItemCursor = databaseHelper.get_total_item(1, "0");
        countTotalCursor = databaseHelper.getCounttotal(1, "0");
        if (totalItemCursor.moveToFirst()) {
            itemCount = totalItemCursor.getInt(totalItemCursor.getColumnIndex("Totalcount"));
        }
        if (countTotalCursor.moveToFirst()) {
            totalPriceText = countTotalCursor.getString(countTotalCursor.getColumnIndex("Total"));
        }
        totalItemCursor.close();
        countTotalCursor.close();
        // With a non-zero count the bar shows text such as "2 Item" and the total on the next
        // line, and a 180-pixel bottom padding keeps the last menu rows clear of the bar.
        if (itemCount != 0) {
            itemDetailsText.setText(itemCount + " Item \n " + currencySymbol + " " + totalPriceText);
            reserveTabButton.setVisibility(View.VISIBLE);
            itemDetailsText.setVisibility(View.VISIBLE);
            viewPager.setPadding(0, 0, 0, 180);
        } else {
            itemDetailsText.setVisibility(View.INVISIBLE);
            reserveTabButton.setVisibility(View.INVISIBLE);
            viewPager.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Asks whether an add-on item already in the cart should repeat its current add-ons or get a
     * new selection. count is what the row already shows, one more than before the tap.
     */
    @SuppressLint("InflateParams")
    public void get_click_already(MenuDetailsModel menuDetailsModel, int count) {
        this.dialogView = getLayoutInflater().inflate(R.layout.dialog_already, null);
        this.bottomSheetDialog = new BottomSheetDialog(this);
        this.bottomSheetDialog.setContentView(this.dialogView);
        // The sheet cannot be cancelled, so it closes only through the repeat, add-new or close
        // controls. Each of them resets addonInProgress to 0, so the flag cannot stay at 1 after
        // the sheet is gone.
        this.bottomSheetDialog.setCancelable(false);
        this.closeExtraOnIcon = this.bottomSheetDialog.findViewById(R.id.close_icon_extra_on);
        this.repeatOrderText = this.bottomSheetDialog.findViewById(R.id.repeat_order);
        this.addNewOrderText = this.bottomSheetDialog.findViewById(R.id.add_new_order);
        this.repeatOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The repeat price is the stored add-on total for this row plus the item price,
                // multiplied by the new count. For example, add-ons 40 and price 120 at a count of
                // 2 store 320.0.
                FoodOrderingActivity.this.countTotalCursor = FoodOrderingActivity.this.databaseHelper.getCounttotal(2, FoodOrderingActivity.this.sqliteIdText.getText().toString().trim());
                // If no total is stored for this row, totalAmount keeps whatever an earlier
                // calculation left in it.
                if (FoodOrderingActivity.this.countTotalCursor.moveToFirst()) {
                    FoodOrderingActivity.this.totalAmount = FoodOrderingActivity.this.countTotalCursor.getFloat(FoodOrderingActivity.this.countTotalCursor.getColumnIndex("Total"));
                }
                FoodOrderingActivity.this.countTotalCursor.close();
                FoodOrderingActivity.this.payableTotal = FoodOrderingActivity.this.totalAmount + Float.parseFloat(menuDetailsModel.getPayable_price());
                // The row is addressed by the id text of the bound row, and count and total are
                // written as strings with mode 1.
                FoodOrderingActivity.this.dbManager.update(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), String.valueOf(count), String.valueOf(FoodOrderingActivity.this.payableTotal * count), "0", 1);
                FoodOrderingActivity.this.addonInProgress = 0;
                FoodOrderingActivity.this.bottomSheetDialog.dismiss();
                // Recounts so the cart bar reflects the new count and total.
                FoodOrderingActivity.this.refreshCartSummary();
            }
        });
        this.addNewOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FoodOrderingActivity.this.bottomSheetDialog.dismiss();
                // The flag is cleared before the add-on sheet opens, so that sheet does not block
                // later + taps.
                FoodOrderingActivity.this.addonInProgress = 0;
                // Passes the previous count (count - 1) so that closing the add-on sheet can
                // restore it.
                FoodOrderingActivity.this.get_click_dialog(menuDetailsModel, String.valueOf(count - 1));
            }
        });
        // Anchors the sheet to the bottom of the screen.
        Objects.requireNonNull(this.bottomSheetDialog.getWindow()).setGravity(Gravity.BOTTOM);
        this.bottomSheetDialog.show();
        this.closeExtraOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The + handler already showed the new count before opening this sheet. Closing
                // puts back count - 1, and since nothing was written the database still matches
                // it.
                FoodOrderingActivity.this.cardValue.setText(String.valueOf(count - 1));
                FoodOrderingActivity.this.addonInProgress = 0;
                FoodOrderingActivity.this.bottomSheetDialog.dismiss();
                FoodOrderingActivity.this.refreshCartSummary();
            }
        });
    }

    /**
     * Shows the add-on list for an item. previousCount is the count to restore on close, and "0"
     * means the item was not in the cart yet, so the add button comes back.
     */
    @SuppressLint("InflateParams")
    public void get_click_dialog(MenuDetailsModel menuDetailsModel, String previousCount) {
        this.dialogView = getLayoutInflater().inflate(R.layout.dialog_addon, null);
        this.bottomSheetDialog = new BottomSheetDialog(this);
        this.bottomSheetDialog.setContentView(this.dialogView);
        // The sheet cannot be cancelled, so the close icon is the only way out besides confirming,
        // and both paths refresh the cart.
        this.bottomSheetDialog.setCancelable(false);
        this.closeAddOnIcon = this.bottomSheetDialog.findViewById(R.id.close_icon_add_on);
        this.chooseLocationButton = this.bottomSheetDialog.findViewById(R.id.choose_loca);
        this.addonRecyclerView = this.bottomSheetDialog.findViewById(R.id.recyclerViewaddon);
        this.addonRecyclerView.setHasFixedSize(true);
        getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.addonRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        this.addonRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        this.addonRecyclerView.setNestedScrollingEnabled(false);
        ArrayList<AddonModel> addons = new ArrayList<>();
        try {
            // The add-on list is a JSON array string, and each element needs addon_name,
            // addon_price, mea_id and am_id. On a JSONException the trace is printed and no
            // adapter is set, so the sheet shows no rows. addons keeps any entries parsed before
            // the failure and still backs the touch listener.
            JSONArray jsonArray = new JSONArray(menuDetailsModel.getAddon_list());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                addons.add(new AddonModel(jsonObject.getString("addon_name"), jsonObject.getString("addon_price"), jsonObject.getString("mea_id"), jsonObject.getString("am_id"), this.currencySymbol));
            }
            this.addonRecyclerView.setAdapter(new AddonAdapter(this, addons));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Full width and content height, anchored to the bottom.
        Objects.requireNonNull(this.bottomSheetDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        this.bottomSheetDialog.show();
        this.closeAddOnIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "0" comes from the ADD button and first-add paths, so closing brings back the
                // ADD button and hides the counter. Any other value restores the count shown
                // before the tap.
                if (previousCount.equalsIgnoreCase("0")) {
                    FoodOrderingActivity.this.addButtonLayout.setVisibility(View.VISIBLE);
                    FoodOrderingActivity.this.plusLinear.setVisibility(View.GONE);
                } else {
                    FoodOrderingActivity.this.cardValue.setText(previousCount);
                }
                FoodOrderingActivity.this.bottomSheetDialog.dismiss();
                FoodOrderingActivity.this.refreshCartSummary();
            }
        });
        this.chooseLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm inserts the item itself with count 1 and its plain price as a float
                // string, then reads back the id of the newest row so the later updates can target
                // it.
                FoodOrderingActivity.this.dbManager.insert(FoodOrderingActivity.this.currencySymbol, menuDetailsModel.getMenu_id(), menuDetailsModel.getMenu_name(), menuDetailsModel.getPayable_price(), 1, String.valueOf(Float.parseFloat(menuDetailsModel.getPayable_price())), FoodOrderingActivity.this.orderSource, FoodOrderingActivity.this.appName, 1);
                FoodOrderingActivity.this.lastIdCursor = FoodOrderingActivity.this.databaseHelper.getLastId(1);
                if (FoodOrderingActivity.this.lastIdCursor.moveToFirst()) {
                    FoodOrderingActivity.this.lastItemId = FoodOrderingActivity.this.lastIdCursor.getInt(FoodOrderingActivity.this.lastIdCursor.getColumnIndex("itemid"));
                }
                FoodOrderingActivity.this.lastIdCursor.close();
                // Reads column total_amount for this menu id with mode 1. For example,
                // total_amount 40 and price "120" give payableTotal 160.0, which the next update
                // writes with count 1.
                FoodOrderingActivity.this.addonTotalCursor = FoodOrderingActivity.this.databaseHelper.get_atr_total_before(menuDetailsModel.getMenu_id(), 1);
                if (FoodOrderingActivity.this.addonTotalCursor.moveToFirst()) {
                    FoodOrderingActivity.this.totalAmount = FoodOrderingActivity.this.addonTotalCursor.getFloat(FoodOrderingActivity.this.addonTotalCursor.getColumnIndex("total_amount"));
                }
                FoodOrderingActivity.this.addonTotalCursor.close();
                FoodOrderingActivity.this.payableTotal = FoodOrderingActivity.this.totalAmount + Float.parseFloat(menuDetailsModel.getPayable_price());
                FoodOrderingActivity.this.dbManager.update(String.valueOf(FoodOrderingActivity.this.lastItemId), "1", String.valueOf(FoodOrderingActivity.this.payableTotal), "0", 1);
                // A second update with mode 2 passes the new row id together with the menu id. It
                // runs after the insert, so the id it uses is the row just created.
                FoodOrderingActivity.this.dbManager.update(String.valueOf(FoodOrderingActivity.this.lastItemId), "0", "0", menuDetailsModel.getMenu_id(), 2);
                // Storing the row id in the row's id text lets later + and - taps address this
                // cart row.
                FoodOrderingActivity.this.sqliteIdText.setText(String.valueOf(FoodOrderingActivity.this.lastItemId));
                FoodOrderingActivity.this.addButtonLayout.setVisibility(View.GONE);
                FoodOrderingActivity.this.plusLinear.setVisibility(View.VISIBLE);
                // The row now shows the counter at 1 in place of the ADD button, matching the
                // inserted count.
                FoodOrderingActivity.this.cardValue.setText("1");
                FoodOrderingActivity.this.refreshCartSummary();
                FoodOrderingActivity.this.bottomSheetDialog.dismiss();
            }
        });
        // Gets the same addons list as the adapter so touch positions map to the right model. Row
        // taps attach checkbox listeners that insert or delete add-on rows while the sheet is
        // open.
        this.addonRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, this.addonRecyclerView, new AddonItemListener(this, addons, menuDetailsModel)));
    }

    @Override
    public void onBackPressed() {
        // Closes the database before leaving. The toolbar handler also comes through here, so both
        // exits close it.
        this.dbManager.close();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_ordering);
        this.reserveTabButton = findViewById(R.id.reserve_tab_button);
        this.viewCartText = findViewById(R.id.view_cart);
        this.menuTabLayout = findViewById(R.id.menu_tab);
        this.viewPager = findViewById(R.id.viewpager3);
        this.itemDetailsText = findViewById(R.id.item_details);
        this.toolbar = findViewById(R.id.htab_toolbar);
        this.appBarLayout = findViewById(R.id.htab_appbar);
        setSupportActionBar(this.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        this.prefsEditor = this.userPrefs.edit();
        // Every insert from this screen is tagged with source "1" and the app name.
        this.orderSource = "1";
        this.appName = getResources().getString(R.string.app_name);
        this.viewCartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the currency symbol under "res_icon" before opening the cart screen.
                FoodOrderingActivity.this.prefsEditor.putString("res_icon", FoodOrderingActivity.this.currencySymbol);
                FoodOrderingActivity.this.prefsEditor.apply();
                FoodOrderingActivity.this.startActivity(new Intent(FoodOrderingActivity.this, ViewCartActivity.class));
            }
        });
        // The database is opened before the menu request and before refreshCartSummary, which
        // reads through it.
        this.dbManager = new DBManager(this);
        this.databaseHelper = new DatabaseHelper(this);
        this.dbManager.open();
        // scrollRange is read once, on the first callback. The title is set only when fully
        // collapsed, when offset equals minus the range (for example, range 300 and offset -300
        // sum to 0). It is cleared once on leaving that state, and titleShown keeps it from being
        // cleared again on every scroll step.
        this.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public boolean titleShown = true;
            public int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (this.scrollRange == -1) {
                    this.scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (this.scrollRange + verticalOffset == 0) {
                    Objects.requireNonNull(FoodOrderingActivity.this.getSupportActionBar()).setTitle(FoodOrderingActivity.this.getResources().getString(R.string.app_name));
                    this.titleShown = true;
                } else if (this.titleShown) {
                    Objects.requireNonNull(FoodOrderingActivity.this.getSupportActionBar()).setTitle("");
                    this.titleShown = false;
                }
            }
        });
        // getActiveNetworkInfo can return null when no network is active, so that is checked
        // before the connected and available flags.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            this.networkState = 1;
        } else {
            this.networkState = 0;
        }
        if (this.networkState == 1) {
            // The progress dialog is indeterminate and cannot be cancelled by the user.
            this.progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait), getResources().getString(R.string.please_wait), true, false);
            RequestQueue queue = Volley.newRequestQueue(this);
            // POSTs to the menu URL. The response and error listeners get this activity, and the
            // finished listener gets both the activity and the queue.
            queue.add(new MenuListRequest(this, Request.Method.POST, Globellink.menu_url, new FoodMenuResponseListener(this), new FoodMenuErrorListener(this)));
            queue.addRequestFinishedListener(new FoodOrderingCacheClearer(this, queue));
            // Refreshes right away from rows already stored, without waiting for the menu
            // response. Offline, no refresh happens here, and the first onPostResume skips its
            // own.
            refreshCartSummary();
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /** Points the row fields at this menu row, which its ADD, + and - buttons then act on. */
    public void bindRow(View view) {
        this.addButtonLayout = view.findViewById(R.id.add_button);
        this.plusLinear = view.findViewById(R.id.plus_linear);
        this.cardMinusButton = view.findViewById(R.id.card_minus_btn);
        this.cardAddButton = view.findViewById(R.id.card_add_btn);
        this.cardValue = view.findViewById(R.id.card_value);
        this.sqliteIdText = view.findViewById(R.id.main_item_sqlite_id);
    }

    @Override
    public void onFoodClickListener(final View row, int position, List<MenuDetailsModel> list) {
        // Binds on the row tap itself. Each handler below binds again because a tap on another row
        // may have repointed the shared fields since.
        bindRow(row);
        final MenuDetailsModel menuDetailsModel = list.get(position);
        this.addButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("InflateParams")
            public void onClick(View view) {
                FoodOrderingActivity.this.bindRow(row);
                // Add-on text that is exactly "null" or "[]", ignoring case, means the item has
                // none and goes straight into the cart. Any other text opens the add-on sheet with
                // previous count "0".
                if (menuDetailsModel.getAddon_list().equalsIgnoreCase("null") || menuDetailsModel.getAddon_list().equalsIgnoreCase("[]")) {
                    // Inserted with count 1 and a total equal to the price as a float string; for
                    // example, price "120" stores "120.0".
                    FoodOrderingActivity.this.dbManager.insert(FoodOrderingActivity.this.currencySymbol, menuDetailsModel.getMenu_id(), menuDetailsModel.getMenu_name(), menuDetailsModel.getPayable_price(), 1, String.valueOf(Float.parseFloat(menuDetailsModel.getPayable_price())), FoodOrderingActivity.this.orderSource, FoodOrderingActivity.this.appName, 1);
                    FoodOrderingActivity.this.lastIdCursor = FoodOrderingActivity.this.databaseHelper.getLastId(1);
                    if (FoodOrderingActivity.this.lastIdCursor.moveToFirst()) {
                        FoodOrderingActivity.this.lastItemId = FoodOrderingActivity.this.lastIdCursor.getInt(FoodOrderingActivity.this.lastIdCursor.getColumnIndex("itemid"));
                    }
                    FoodOrderingActivity.this.lastIdCursor.close();
                    // Keeps the new row id on the row so + and - can update or delete this cart
                    // entry.
                    FoodOrderingActivity.this.sqliteIdText.setText(String.valueOf(FoodOrderingActivity.this.lastItemId));
                    FoodOrderingActivity.this.addButtonLayout.setVisibility(View.GONE);
                    FoodOrderingActivity.this.plusLinear.setVisibility(View.VISIBLE);
                    FoodOrderingActivity.this.cardValue.setText("1");
                    FoodOrderingActivity.this.refreshCartSummary();
                    return;
                }
                FoodOrderingActivity.this.get_click_dialog(menuDetailsModel, "0");
            }
        });
        this.cardAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FoodOrderingActivity.this.bindRow(row);
                // Mode 3 with this row's id counts what the cart holds for it, and itemCount > 0
                // below is taken to mean the row exists. If the cursor is empty, itemCount keeps
                // its earlier value.
                FoodOrderingActivity.this.totalItemCursor = FoodOrderingActivity.this.databaseHelper.get_total_item(3, FoodOrderingActivity.this.sqliteIdText.getText().toString().trim());
                if (FoodOrderingActivity.this.totalItemCursor.moveToFirst()) {
                    FoodOrderingActivity.this.itemCount = FoodOrderingActivity.this.totalItemCursor.getInt(FoodOrderingActivity.this.totalItemCursor.getColumnIndex("Totalcount"));
                }
                FoodOrderingActivity.this.totalItemCursor.close();
                // Both parses throw NumberFormatException if the shown text is not an integer.
                int newCount = Integer.parseInt(FoodOrderingActivity.this.cardValue.getText().toString()) + 1;
                // shownCount is the number on screen before the change, so newCount is always
                // shownCount + 1 here.
                int shownCount = Integer.parseInt(FoodOrderingActivity.this.cardValue.getText().toString());
                // newCount is the shown value plus one, so it is 0 only when the row showed -1.
                if (newCount == 0) {
                    if (FoodOrderingActivity.this.itemCount > 0) {
                        // The row is deleted with mode 1 when it was counted and with mode 2
                        // otherwise, and the ADD button comes back.
                        FoodOrderingActivity.this.dbManager.deleteitem(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), 1);
                    } else {
                        FoodOrderingActivity.this.dbManager.deleteitem(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), 2);
                    }
                    FoodOrderingActivity.this.addButtonLayout.setVisibility(View.VISIBLE);
                    FoodOrderingActivity.this.plusLinear.setVisibility(View.GONE);
                } else {
                    // The shown count moves first. For an add-on item the repeat sheet then
                    // decides what is written, and its close icon puts the old count back.
                    FoodOrderingActivity.this.cardValue.setText(String.valueOf(newCount));
                    if (FoodOrderingActivity.this.itemCount > 0) {
                        // Without add-ons the total is simply price times count; for example,
                        // "120" at count 3 gives "360.0".
                        if (menuDetailsModel.getAddon_list().equalsIgnoreCase("null") || menuDetailsModel.getAddon_list().equalsIgnoreCase("[]")) {
                            FoodOrderingActivity.this.dbManager.update(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), String.valueOf(newCount), String.valueOf(Float.parseFloat(menuDetailsModel.getPayable_price()) * newCount), "0", 1);
                        } else if (FoodOrderingActivity.this.addonInProgress == 0) {
                            FoodOrderingActivity.this.addonInProgress = 1;
                            if (shownCount < newCount) {
                                // newCount always exceeds shownCount on this button, so an add-on
                                // item here always gets the repeat sheet.
                                FoodOrderingActivity.this.get_click_already(menuDetailsModel, newCount);
                            } else {
                                FoodOrderingActivity.this.countTotalCursor = FoodOrderingActivity.this.databaseHelper.getCounttotal(2, FoodOrderingActivity.this.sqliteIdText.getText().toString().trim());
                                if (FoodOrderingActivity.this.countTotalCursor.moveToFirst()) {
                                    FoodOrderingActivity.this.totalAmount = FoodOrderingActivity.this.countTotalCursor.getFloat(FoodOrderingActivity.this.countTotalCursor.getColumnIndex("Total"));
                                }
                                FoodOrderingActivity.this.countTotalCursor.close();
                                FoodOrderingActivity.this.payableTotal = FoodOrderingActivity.this.totalAmount + Float.parseFloat(menuDetailsModel.getPayable_price());
                                FoodOrderingActivity.this.dbManager.update(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), String.valueOf(newCount), String.valueOf(FoodOrderingActivity.this.payableTotal * newCount), "0", 1);
                                FoodOrderingActivity.this.addonInProgress = 0;
                                FoodOrderingActivity.this.cardValue.setText(String.valueOf(newCount));
                            }
                        }
                    } else if (menuDetailsModel.getAddon_list().equalsIgnoreCase("null") || menuDetailsModel.getAddon_list().equalsIgnoreCase("[]")) {
                        FoodOrderingActivity.this.dbManager.insert(FoodOrderingActivity.this.currencySymbol, menuDetailsModel.getMenu_id(), menuDetailsModel.getMenu_name(), menuDetailsModel.getPayable_price(), 1, String.valueOf(Float.parseFloat(menuDetailsModel.getPayable_price())), FoodOrderingActivity.this.orderSource, FoodOrderingActivity.this.appName, 1);
                        FoodOrderingActivity.this.lastIdCursor = FoodOrderingActivity.this.databaseHelper.getLastId(1);
                        if (FoodOrderingActivity.this.lastIdCursor.moveToFirst()) {
                            FoodOrderingActivity.this.lastItemId = FoodOrderingActivity.this.lastIdCursor.getInt(FoodOrderingActivity.this.lastIdCursor.getColumnIndex("itemid"));
                        }
                        FoodOrderingActivity.this.lastIdCursor.close();
                        FoodOrderingActivity.this.sqliteIdText.setText(String.valueOf(FoodOrderingActivity.this.lastItemId));
                        FoodOrderingActivity.this.addButtonLayout.setVisibility(View.GONE);
                        FoodOrderingActivity.this.plusLinear.setVisibility(View.VISIBLE);
                        FoodOrderingActivity.this.cardValue.setText("1");
                        FoodOrderingActivity.this.refreshCartSummary();
                    } else {
                        // An add-on item with no cart row opens the add-on sheet as a first add.
                        FoodOrderingActivity.this.get_click_dialog(menuDetailsModel, "0");
                    }
                }
                // Runs on every path, including the delete path, which has no refresh of its own.
                FoodOrderingActivity.this.refreshCartSummary();
            }
        });
        this.cardMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinds so the shared fields point at the row whose minus was tapped.
                FoodOrderingActivity.this.bindRow(row);
                FoodOrderingActivity.this.totalItemCursor = FoodOrderingActivity.this.databaseHelper.get_total_item(3, FoodOrderingActivity.this.sqliteIdText.getText().toString().trim());
                if (FoodOrderingActivity.this.totalItemCursor.moveToFirst()) {
                    FoodOrderingActivity.this.itemCount = FoodOrderingActivity.this.totalItemCursor.getInt(FoodOrderingActivity.this.totalItemCursor.getColumnIndex("Totalcount"));
                }
                FoodOrderingActivity.this.totalItemCursor.close();
                // newCount is one below the shown value; for example, shown 1 gives 0, which
                // removes the row and brings back ADD.
                int newCount = Integer.parseInt(FoodOrderingActivity.this.cardValue.getText().toString()) - 1;
                int shownCount = Integer.parseInt(FoodOrderingActivity.this.cardValue.getText().toString());
                if (newCount == 0) {
                    if (FoodOrderingActivity.this.itemCount > 0) {
                        // Same choice of delete mode as on the + button: mode 1 when the row was
                        // counted, mode 2 otherwise.
                        FoodOrderingActivity.this.dbManager.deleteitem(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), 1);
                    } else {
                        FoodOrderingActivity.this.dbManager.deleteitem(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), 2);
                    }
                    FoodOrderingActivity.this.addButtonLayout.setVisibility(View.VISIBLE);
                    FoodOrderingActivity.this.plusLinear.setVisibility(View.GONE);
                } else {
                    FoodOrderingActivity.this.cardValue.setText(String.valueOf(newCount));
                    // From here the shown count is already lowered, and the row is updated only if
                    // it exists in the cart.
                    if (FoodOrderingActivity.this.itemCount > 0) {
                        if (menuDetailsModel.getAddon_list().equalsIgnoreCase("null") || menuDetailsModel.getAddon_list().equalsIgnoreCase("[]")) {
                            // No add-ons: for example, price "100" at new count 2 writes "200.0".
                            FoodOrderingActivity.this.dbManager.update(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), String.valueOf(newCount), String.valueOf(Float.parseFloat(menuDetailsModel.getPayable_price()) * newCount), "0", 1);
                        } else if (FoodOrderingActivity.this.addonInProgress == 0) {
                            FoodOrderingActivity.this.addonInProgress = 1;
                            // On this button shownCount is always greater than newCount, so an
                            // add-on item never asks about repeating and takes the recalculation
                            // below.
                            if (shownCount < newCount) {
                                FoodOrderingActivity.this.get_click_already(menuDetailsModel, newCount);
                            } else {
                                // The stored per-row total (mode 2) plus the price, times the new
                                // count, becomes the row total. For example, stored 25 and price
                                // "100" at count 3 write "375.0".
                                FoodOrderingActivity.this.countTotalCursor = FoodOrderingActivity.this.databaseHelper.getCounttotal(2, FoodOrderingActivity.this.sqliteIdText.getText().toString().trim());
                                if (FoodOrderingActivity.this.countTotalCursor.moveToFirst()) {
                                    FoodOrderingActivity.this.totalAmount = FoodOrderingActivity.this.countTotalCursor.getFloat(FoodOrderingActivity.this.countTotalCursor.getColumnIndex("Total"));
                                }
                                FoodOrderingActivity.this.countTotalCursor.close();
                                FoodOrderingActivity.this.payableTotal = FoodOrderingActivity.this.totalAmount + Float.parseFloat(menuDetailsModel.getPayable_price());
                                FoodOrderingActivity.this.dbManager.update(FoodOrderingActivity.this.sqliteIdText.getText().toString().trim(), String.valueOf(newCount), String.valueOf(FoodOrderingActivity.this.payableTotal * newCount), "0", 1);
                                // No sheet was opened, so the flag is cleared at once and later
                                // taps are not blocked.
                                FoodOrderingActivity.this.addonInProgress = 0;
                                FoodOrderingActivity.this.cardValue.setText(String.valueOf(newCount));
                            }
                        }
                    } else if (menuDetailsModel.getAddon_list().equalsIgnoreCase("null") || menuDetailsModel.getAddon_list().equalsIgnoreCase("[]")) {
                        // Nothing was counted for this row, so a fresh row with count 1 is
                        // inserted. The counter shows 1 even if newCount was higher, for example 1
                        // after pressing minus on 3.
                        FoodOrderingActivity.this.dbManager.insert(FoodOrderingActivity.this.currencySymbol, menuDetailsModel.getMenu_id(), menuDetailsModel.getMenu_name(), menuDetailsModel.getPayable_price(), 1, String.valueOf(Float.parseFloat(menuDetailsModel.getPayable_price())), FoodOrderingActivity.this.orderSource, FoodOrderingActivity.this.appName, 1);
                        FoodOrderingActivity.this.lastIdCursor = FoodOrderingActivity.this.databaseHelper.getLastId(1);
                        if (FoodOrderingActivity.this.lastIdCursor.moveToFirst()) {
                            FoodOrderingActivity.this.lastItemId = FoodOrderingActivity.this.lastIdCursor.getInt(FoodOrderingActivity.this.lastIdCursor.getColumnIndex("itemid"));
                        }
                        FoodOrderingActivity.this.lastIdCursor.close();
                        FoodOrderingActivity.this.sqliteIdText.setText(String.valueOf(FoodOrderingActivity.this.lastItemId));
                        FoodOrderingActivity.this.addButtonLayout.setVisibility(View.GONE);
                        FoodOrderingActivity.this.plusLinear.setVisibility(View.VISIBLE);
                        FoodOrderingActivity.this.cardValue.setText("1");
                        FoodOrderingActivity.this.refreshCartSummary();
                    } else {
                        // An add-on item with no cart row goes through the add-on sheet as a first
                        // add.
                        FoodOrderingActivity.this.get_click_dialog(menuDetailsModel, "0");
                    }
                }
                // Final recount for every path of the minus handler.
                FoodOrderingActivity.this.refreshCartSummary();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every toolbar item, including the up arrow, goes through onBackPressed, so the database
        // is closed on that exit too.
        onBackPressed();
        return true;
    }

    @Override
    public void onPostResume() {
        // Skips the first resume, which directly follows onCreate. Later resumes, such as coming
        // back from the cart screen, recount the cart.
        if (this.resumeCount > 0) {
            refreshCartSummary();
        }
        this.resumeCount++;
        super.onPostResume();
    }
}
