/*
 * Robolectric tests that drive the tiffin ordering flow through the app's own screens against
 * StubServer. The flow covers the plan list, the plan detail form (dates, meals, promo code,
 * wallet cash, address), payment, and the account tab's order history. The static helpers build on
 * one another: homeOfNewUser makes a fresh server account and opens Home, openPlan walks from the
 * dashboard to a plan's detail screen, pick and chooseAddress fill in the form, and reserve
 * confirms the order. Whether a reserve's payment completes or is cancelled is decided by calling
 * Instamojo.completeNextPayment before it, and StubServer.failing makes the order submission fail.
 */
package in.peldeto.zennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.instamojo.android.Instamojo;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.PromocodeActivity;
import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;
import in.peldeto.zennotor.Activities.TiffinHistoryActivity;
import in.peldeto.zennotor.Activities.TiffinHistoryDetailsActivity;
import in.peldeto.zennotor.Activities.TiffinOrderingActivity;
import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;
import stubserver.StubServer;

public class TiffinTest extends AppHost {
    /**
     * Worked out once when the class loads, so every test picks from the same day, tomorrow, and
     * later dates are counted from it.
     */
    static final LocalDate START = LocalDate.now().plusDays(1);

    /** Home for a user new to the server (own wallet, addresses and orders), as after a login. */
    static Home homeOfNewUser(String address, int walletCash) throws Exception {
        // "9" followed by nanoTime modulo 1e9, zero-padded to nine digits, gives a ten-digit
        // number: a nanoTime ending in 000123456 gives 9000123456. So each call almost surely logs
        // in a user the server has not seen.
        String mobile = String.format("9%09d", System.nanoTime() % 1_000_000_000L);
        // The login reply is split on "~@~"; its second field is a JSON array whose first object
        // holds cd_id, the id every later call in this helper sends.
        String id = new JSONArray(post("login_user", "flag", "1", "google_facebook", "normal", "user_id", mobile).split("~@~")[1]).getJSONObject(0).getString("cd_id");
        // With a null address none is saved, so the new user has no address to choose.
        if (address != null) {
            post("update_address_save", "update_status", "0", "update_ca_id", "0", "cd_id", id, "token", "0", "otherAddressHeaderEt_str", "home",
                    "addressEdit_str", address, "flatNoEdit_str", "", "landmark_str", "", "city_name_str", "Chennai", "state_str", "Tamil Nadu",
                    "pincode_str", "600020", "country_name_str", "India", "latitude_str", "13.0", "longitude_str", "80.2");
        }
        // Zero or a negative amount skips the top-up and leaves the wallet empty.
        if (walletCash > 0) {
            String[] topUp = post("add_amount_wallet", "cd_user_id", id, "cw_id", "0", "amount", String.valueOf(walletCash)).split("~@~");
            // The top-up takes two calls: fields 1, 2 and 3 of the first reply come back as cw_id,
            // amount and transaction_id in the second.
            post("add_amount_wallet_final", "cd_user_id", id, "cw_id", topUp[1], "transaction_id", topUp[3], "amount", topUp[2], "payment_id", "PAY-W");
        }
        Home home = openHome();
        // commit writes the id before returning, so it is stored before the caller opens the next
        // screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_id", id).commit();
        return home;
    }

    /** Dashboard's tiffin box, then a tap on a plan of the grid. */
    static TiffinOrderingDetailActivity openPlan(Home home, int position) {
        home.findViewById(R.id.tifin_box).performClick();
        TiffinOrderingActivity plans = follow(home, TiffinOrderingActivity.class);
        // The list adapter is set only once the plans have loaded; tapping a row before that would
        // find none.
        waitFor(() -> plans.adapter != null);
        tap(plans.tiffinRecycler, position);
        TiffinOrderingDetailActivity plan = follow(plans, TiffinOrderingDetailActivity.class);
        // The detail content stays hidden until the plan has loaded, so callers can read its
        // fields once this returns.
        waitFor(() -> plan.scrollView.getVisibility() == View.VISIBLE);
        return plan;
    }

    /** Opens a date field's picker; the returned picker shows the date it opened at. */
    static DatePicker picker(TextView field) {
        field.performClick();
        // Holds only when the click opened a picker; a field that shows a toast instead leaves the
        // latest dialog as some earlier one, and the cast can fail.
        return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
    }

    static void pick(TextView field, LocalDate day) {
        // DatePicker months count from 0, so June (getMonthValue 6) is passed as 5.
        picker(field).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work posted by the OK button, such as the price update, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void chooseAddress(TiffinOrderingDetailActivity plan) {
        plan.addressSelectText.performClick();
        SetDeliveryLocationActivity chooser = follow(plan, SetDeliveryLocationActivity.class);
        // The address rows load after the screen opens, so the first row must exist before it is
        // tapped.
        waitFor(() -> chooser.locationsRecycler.getChildCount() > 0);
        chooser.locationsRecycler.getChildAt(0).findViewById(R.id.item_layout).performClick();
        answer(chooser, plan);
    }

    /** Reserve, then "Yes" on the confirm sheet. */
    /** A new user's Light Lunch Box for the week from START, delivered to the address. */
    static TiffinOrderingDetailActivity weekOfLunchesTo(String address) throws Exception {
        // Position 1 is the Light Lunch Box, the lunch-only plan, as
        // dashboardListsPlansAndATapOpensOne shows.
        TiffinOrderingDetailActivity plan = openPlan(homeOfNewUser(address, 0), 1);
        pick(plan.startDateText, START);
        // Seven days, the shortest span the plan takes; the history test expects seven deliveries
        // from it.
        pick(plan.endDateText, START.plusDays(7));
        chooseAddress(plan);
        return plan;
    }

    static void reserve(TiffinOrderingDetailActivity plan) {
        plan.reserveButton.performClick();
        // The latest dialog is the confirm sheet the Reserve click opened, and its "Yes" button is
        // found by its text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
    }

    static void assertPrices(TiffinOrderingDetailActivity plan, String subtotal, String taxes, String total) {
        // The three amounts are joined into one string, so a mismatch reports all of them at once.
        assertEquals(subtotal + " " + taxes + " " + total, text(plan, R.id.subtotal) + " " + text(plan, R.id.taxes) + " " + text(plan, R.id.final_amount));
    }

    @Test
    public void dashboardListsPlansAndATapOpensOne() {
        Home home = openHome();
        home.findViewById(R.id.tifin_box).performClick();
        TiffinOrderingActivity plans = follow(home, TiffinOrderingActivity.class);
        waitFor(() -> plans.adapter != null);
        // The stub server offers two plans; position 0 is Home Veg Tiffin and position 1 is Light
        // Lunch Box.
        assertEquals(2, plans.tiffinRecycler.getAdapter().getItemCount());
        assertEquals("Home Veg Tiffin ₹ 7200 a month", text(plans, R.id.packagename) + " " + text(plans, R.id.show_price));

        tap(plans.tiffinRecycler, 1);
        TiffinOrderingDetailActivity plan = follow(plans, TiffinOrderingDetailActivity.class);
        assertEquals("Light Lunch Box", text(plan, R.id.package_name));
        assertEquals("₹ 1800 a month", text(plan, R.id.package_price));
        // As a document, not a data: URL, which would end a description at "#" and decode "%"
        assertEquals(" <p>A light lunch of rice, one curry and salad.</p> ", shadowOf(plan.packageFullDetails).getLastLoadDataWithBaseURL().data);
        // The Light Lunch Box is lunch only: breakfast and dinner are hidden and lunch starts
        // checked.
        assertEquals(View.INVISIBLE, plan.breakfastCheckBox.getVisibility());
        assertEquals(View.INVISIBLE, plan.dinnerCheckBox.getVisibility());
        assertTrue(plan.lunchCheckBox.isChecked());
    }

    @Test
    public void datesAndMealsGiveSubtotalTaxAndTotal() {
        TiffinOrderingDetailActivity plan = openPlan(openHome(), 0);
        pick(plan.startDateText, START);
        // Reserve stays hidden until both dates are picked.
        assertEquals(View.GONE, plan.reserveButton.getVisibility());
        pick(plan.endDateText, START.plusDays(5));
        // 80 a meal x 3 meals x 5 days, and 5 % tax
        assertPrices(plan, "₹ 1200.0", "₹ 60.0", "₹ 1260.0");
        // 3 meals for 5 days gives the 15 meals.
        assertEquals("Total(15 meals )\n₹ 1260.0", text(plan, R.id.item_details));
        assertEquals(View.VISIBLE, plan.reserveButton.getVisibility());

        // Unchecking breakfast leaves 80 x 2 meals x 5 days = 800, and 5 % of that is 40.
        plan.breakfastCheckBox.performClick();
        assertPrices(plan, "₹ 800.0", "₹ 40.0", "₹ 840.0");
        plan.lunchCheckBox.performClick();
        plan.dinnerCheckBox.performClick();
        // With all three meals unchecked there is nothing to order, so Reserve hides.
        assertEquals(View.GONE, plan.reserveButton.getVisibility());
        // Lunch alone brings Reserve and the payment section back.
        plan.lunchCheckBox.performClick();
        assertEquals(View.VISIBLE, plan.reserveButton.getVisibility());
        assertEquals(View.VISIBLE, plan.paymentSection.getVisibility());

        // A reopened picker shows the date picked before.
        DatePicker start = picker(plan.startDateText);
        // getMonth counts from 0, hence the + 1.
        assertEquals(START, LocalDate.of(start.getYear(), start.getMonth() + 1, start.getDayOfMonth()));
    }

    @Test
    public void endDateBeyondThePlansLastDayGetsInvalidDateToast() {
        TiffinOrderingDetailActivity plan = openPlan(openHome(), 1);
        // at least 7 days, within the next 30
        pick(plan.startDateText, LocalDate.now().plusDays(25));
        // With the start 25 days away, the earliest end (start + 7, day 32) is past day 30, so the
        // click shows a toast and no picker opens.
        plan.endDateText.performClick();
        assertEquals(plan.getString(R.string.invaild_date), ShadowToast.getTextOfLatestToast());
        // The end field keeps its placeholder text, and Reserve stays hidden.
        assertEquals(plan.getString(R.string.select_date), text(plan, R.id.end_date));
        assertEquals(View.GONE, plan.reserveButton.getVisibility());
    }

    @Test
    public void promoIsAppliedRecheckedOnANewEndDateOrMealsAndRemovable() throws Exception {
        // A fresh user with no address, so this promo use touches no other test's account.
        TiffinOrderingDetailActivity plan = openPlan(homeOfNewUser(null, 0), 0);
        pick(plan.startDateText, START);
        pick(plan.endDateText, START.plusDays(5));
        plan.viewOffers.performClick();
        PromocodeActivity offers = follow(plan, PromocodeActivity.class);
        waitFor(() -> !offers.progressDialog.isShowing());
        // Typed in lower case; the applied code is shown as "TIFFIN10".
        offers.searchInput.setText("tiffin10");
        offers.applyButton.performClick();
        answer(offers, plan);
        assertEquals("TIFFIN10 is applied", text(plan, R.id.promocode_text));
        // 10 % of 1200
        assertEquals("₹ 120.00", text(plan, R.id.promocode_value));
        // The discount comes off the total while the tax stays on the full subtotal: 1200 + 60 -
        // 120 = 1140.
        assertPrices(plan, "₹ 1200.0", "₹ 60.0", "₹ 1140.0");

        DatePicker end = picker(plan.endDateText);
        assertEquals(START.plusDays(5), LocalDate.of(end.getYear(), end.getMonth() + 1, end.getDayOfMonth()));
        // Closed without picking, so the end date stays START + 5 until the pick below.
        ShadowDialog.getLatestDialog().dismiss();
        // 80 x 3 meals x 15 days = 3600, tax 180, total 3600 + 180 - 300 = 3480. The promo is
        // checked again only after the pick, hence the wait.
        pick(plan.endDateText, START.plusDays(15));
        // 10 % of 3600 is over the promo's cap of 300
        waitFor(() -> text(plan, R.id.promocode_value).equals("₹ 300.00"));
        assertPrices(plan, "₹ 3600.0", "₹ 180.0", "₹ 3480.0");

        // A meal change checks it again too: 10 % of 2400, then of 1200
        plan.breakfastCheckBox.performClick();
        // Breakfast off: 80 x 2 x 15 = 2400, and 10 % is 240, under the cap.
        waitFor(() -> text(plan, R.id.promocode_value).equals("₹ 240.00"));
        // Dinner off too: lunch alone is 1200, so the discount is back to 120.
        plan.dinnerCheckBox.performClick();
        waitFor(() -> text(plan, R.id.promocode_value).equals("₹ 120.00"));
        assertPrices(plan, "₹ 1200.0", "₹ 60.0", "₹ 1140.0");

        plan.promocodeCloseIcon.performClick();
        assertEquals(View.GONE, plan.promocodeView.getVisibility());
        assertEquals(plan.getString(R.string.select_a_promo_code), text(plan, R.id.promocode_text));
        // Closing the promo removes the discount, and the total goes back to 1200 + 60.
        assertPrices(plan, "₹ 1200.0", "₹ 60.0", "₹ 1260.0");
    }

    @Test
    public void walletCashPaysItsShareOnlyWhenTheBalanceCoversIt() throws Exception {
        // A new user whose wallet holds 100.
        TiffinOrderingDetailActivity plan = openPlan(homeOfNewUser(null, 100), 0);
        pick(plan.startDateText, START);
        pick(plan.endDateText, START.plusDays(5));
        // The wallet pays 10 % of the subtotal: 120 of 1200 is more than the 100 held.
        assertEquals(View.GONE, plan.walletSection.getVisibility());
        // Breakfast off makes the subtotal 800; its 10 %, 80, fits in the 100 held, so the wallet
        // section shows.
        plan.breakfastCheckBox.performClick();
        assertEquals(View.VISIBLE, plan.walletSection.getVisibility());
        // The label shows the whole balance, 100, while the amount taken off below is 80.
        assertEquals("Use your Wallet cash ₹ 100.00", text(plan, R.id.wallet_used));
        plan.walletCheckBox.performClick();
        // 800 + 40 - 80 = 760.
        assertPrices(plan, "₹ 800.0", "₹ 40.0", "₹ 760.0");
        plan.walletCheckBox.performClick();
        // Unchecking gives the 80 back, for a total of 840.
        assertPrices(plan, "₹ 800.0", "₹ 40.0", "₹ 840.0");
    }

    @Test
    public void orderNeedsAnAddressIsCancelledUnpaidAndWhenPaidOpensHome() throws Exception {
        // The address is saved on the account but not yet chosen on the form.
        TiffinOrderingDetailActivity plan = openPlan(homeOfNewUser("4 Anna Salai, Teynampet", 0), 1);
        pick(plan.startDateText, START);
        pick(plan.endDateText, START.plusDays(7));
        // With no address chosen, Reserve only shows a toast.
        plan.reserveButton.performClick();
        assertEquals(plan.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast());

        chooseAddress(plan);
        assertEquals("home 4 Anna Salai, Teynampet", text(plan, R.id.address_header) + " " + text(plan, R.id.address_detail));
        // No completeNextPayment call was made, so the Instamojo class used here reports this
        // payment cancelled on a later main-thread pass; waitForToast waits for it.
        reserve(plan);
        waitForToast("Payment cancelled by user");

        // This applies only to the next payment, so it must come right before the reserve it is
        // meant for.
        Instamojo.completeNextPayment("TXN-T1", "PAY-T1", "Credit");
        reserve(plan);
        // A paid order opens Home, and the toast names the invoice number the plan screen holds.
        follow(plan, Home.class);
        assertEquals("Your tiffin order " + plan.invoiceNo + " is confirmed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedOrderClosesItsDialogAndSaysSomethingWentWrong() throws Exception {
        TiffinOrderingDetailActivity plan = weekOfLunchesTo("2 Cathedral Road, Gopalapuram");
        // With tiffin_submit in StubServer.failing, the order submission fails, and the test
        // expects its progress dialog to close and the error toast to show.
        StubServer.failing.add("tiffin_submit");
        reserve(plan);
        waitFor(() -> !plan.progressDialog.isShowing());
        assertEquals(plan.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountTabListsOrdersRefreshesAndOpensDayByDayDeliveries() throws Exception {
        TiffinOrderingDetailActivity plan = weekOfLunchesTo("7 Besant Avenue, Adyar");
        // The payment completes, so the order is placed and shows in the history.
        Instamojo.completeNextPayment("TXN-T2", "PAY-T2", "Credit");
        reserve(plan);
        Home home = follow(plan, Home.class);

        home.findViewById(R.id.OtherFragment).performClick();
        // The tab's content is added after the click, so my_tiffin exists only once it has loaded.
        waitFor(() -> home.findViewById(R.id.my_tiffin) != null);
        home.findViewById(R.id.my_tiffin).performClick();
        TiffinHistoryActivity history = follow(home, TiffinHistoryActivity.class);
        waitFor(() -> history.historyRecycler.getVisibility() == View.VISIBLE);
        // The list held now is kept, so the wait below can tell when the pull to refresh has
        // replaced it with a new load.
        Object before = history.historyList;
        pull(history.swipeRefresh);
        waitFor(() -> history.historyList != before && history.historyRecycler.getVisibility() == View.VISIBLE);
        assertEquals(1, history.historyList.size());
        // Runs main-thread tasks due within the next 100 ms, so the first row is laid out before
        // findViewByPosition reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = history.historyRecycler.getLayoutManager().findViewByPosition(0);
        DateTimeFormatter day = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // 420 is the plan's 1800 a month at 60 a day, times 7 days.
        assertEquals("Light Lunch Box ₹ 420.0 " + plan.invoiceNo + " " + START.format(day) + " " + START.plusDays(7).format(day),
                text(history, R.id.tff_package_name) + " " + text(history, R.id.tff_total_amount) + " " + text(history, R.id.tff_invoice_no)
                        + " " + text(history, R.id.tff_start_date) + " " + text(history, R.id.tff_end_date));

        row.findViewById(R.id.tff_delivery_touch).performClick();
        TiffinHistoryDetailsActivity details = follow(history, TiffinHistoryDetailsActivity.class);
        // 5 % tax on 420 is 21, with no promo discount and no wallet cash, so the total is 441.
        assertEquals("₹ 420.0 ₹ 21.0 ₹ 0 ₹ 0.00 ₹ 441.0 Lunch, 7 Besant Avenue, Adyar",
                text(details, R.id.tnew_subtotal_amount) + " " + text(details, R.id.tnew_taxes) + " " + text(details, R.id.tnew_discount_amt2) + " "
                        + text(details, R.id.tnew_wallet_amount) + " " + text(details, R.id.tnew_total_amount_full) + " " + text(details, R.id.tnew_types)
                        + " " + text(details, R.id.tnew_address));
        waitFor(() -> details.adapter != null);
        // One delivery for each of the 7 days.
        assertEquals(7, details.details.size());
        // The first delivery falls on START, is Lunch, and has given status 0.
        assertEquals(START.format(day) + " Lunch 0", details.details.get(0).getDelivery_date() + " " + details.details.get(0).getFood_type() + " " + details.details.get(0).getGiven_status());
    }

}
