/*
 * Drives the food-ordering flow end to end under Robolectric: browsing the menu, adding items and
 * add-ons, cart totals, promo codes, tips and pickup time, paying in cash or through Instamojo,
 * failures, and order history. The static helpers at the top are shared with CartRulesTest.
 * openMenu goes through Home to the menu, press adds an item as a finger would, openCart and
 * follow move between screens, and each step pumps the main looper so server replies are handled.
 * The seed prices Veg Biryani at 140 and Idli at 40, and a take-away bill adds 5 % tax and a 10
 * packing charge.
 */
package in.peldeto.zennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.instamojo.android.Instamojo;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.peldeto.zennotor.Activities.FoodOrderFinalActivity;
import in.peldeto.zennotor.Activities.FoodOrderingActivity;
import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.OrderFoodActivity;
import in.peldeto.zennotor.Activities.OrderHistoryActivity;
import in.peldeto.zennotor.Activities.PromocodeActivity;
import in.peldeto.zennotor.Activities.SaveDeliveryLocationActivity;
import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;
import in.peldeto.zennotor.Activities.ViewCartActivity;
import in.peldeto.zennotor.Adapter.AddonAdapter;
import in.peldeto.zennotor.Adapter.MenuDetailAdapter;
import in.peldeto.zennotor.Model.AddonModel;
import in.peldeto.zennotor.Model.MenuDetailsModel;

import app.zennotor.network.OrderFoodResponseListener;
import stubserver.StubServer;

public class FoodTest extends AppHost {

    /** Opens the menu from Home's Dashboard by its take-away or delivery tile. */
    static FoodOrderingActivity openMenu(int tile) {
        Home home = openHome();
        home.findViewById(tile).performClick();
        FoodOrderingActivity menu = follow(home, FoodOrderingActivity.class);
        // The menu comes from a server reply, so its rows exist only after that reply is handled.
        waitFor(() -> row(menu, "Veg Biryani") != null);
        return menu;
    }

    /** The list row that shows this text, once the screen has been laid out. */
    static View row(Activity screen, String name) {
        // Searches the whole window, starting from its decor view.
        return row(screen.getWindow().getDecorView(), name);
    }

    static View row(View root, String name) {
        // Idling first lets pending binds and replies fill the list before the search.
        shadowOf(Looper.getMainLooper()).idle();
        return rowShowing(root, name);
    }

    static View rowShowing(View view, String text) {
        // From the matching text it climbs to the direct child of a RecyclerView, which is the
        // whole row. The text must sit inside a RecyclerView, or the climb runs off the window and
        // fails.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A finger's tap on a view in a list: down and up at its centre, through the list. */
    static void tap(View view) {
        View list = view;
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        // Both positions are window coordinates, and subtracting the list's origin gives the point
        // inside the list. A 40 × 40 view at (300, 640) in a list at (0, 200) is tapped at (320,
        // 460).
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f, y = at[1] - origin[1] + view.getHeight() / 2f;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a person's pause, so no double tap
        long now = SystemClock.uptimeMillis();
        // The events go through the list, so its own touch handling routes them to the child as a
        // real tap would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One looper pass runs the work the click handlers posted.
        waitFor(() -> true);
    }

    /** A menu row's button, tapped as a person does: the row first, which arms its buttons. */
    static void press(Activity screen, String name, int button) {
        View row = row(screen, name);
        row.performClick();
        row.findViewById(button).performClick();
        // Drains the looper so the added item reaches the totals before the caller reads them.
        waitFor(() -> true);
    }

    static ViewCartActivity openCart(FoodOrderingActivity menu) {
        menu.viewCartText.performClick();
        ViewCartActivity cart = follow(menu, ViewCartActivity.class);
        // The shimmer hides once the cart's server reply is shown, so the totals are final after
        // this wait.
        waitFor(() -> cart.findViewById(R.id.shimmer_view_fragment).getVisibility() == View.GONE);
        return cart;
    }

    /** Opens the payment screen for a take-away cart of one Veg Biryani. */
    static FoodOrderFinalActivity payForBiryani() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        press(menu, "Veg Biryani", R.id.add_button);
        ViewCartActivity cart = openCart(menu);
        // Take-away needs no address, so this goes straight to checkout. The bill there is 140 + 7
        // tax + 10 packing = 157.
        cart.findViewById(R.id.payonline).performClick();
        return follow(cart, FoodOrderFinalActivity.class);
    }

    static void confirmOrder(FoodOrderFinalActivity pay) {
        // The reserve button asks for confirmation in an AlertDialog, and its positive button
        // places the order; a different kind of latest dialog fails the cast.
        pay.reserveButton.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pays a take-away cart of one Idli in cash; returns the invoice the server confirms. */
    static String placeCashOrder(String instruction) {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        // An Idli take-away comes to 40 + 2 tax + 10 packing = 52, the total the history test
        // expects.
        press(menu, "Idli (2 pcs)", R.id.add_button);
        ViewCartActivity cart = openCart(menu);
        // The instruction is sent with the order, so the history test can find it on the details
        // screen.
        cart.<EditText>findViewById(R.id.special_instruction).setText(instruction);
        cart.findViewById(R.id.payonline).performClick();
        FoodOrderFinalActivity pay = follow(cart, FoodOrderFinalActivity.class);
        pay.codSection.performClick();
        confirmOrder(pay);
        follow(pay, Home.class);
        // Keeps only the invoice word from a toast such as "Thank you! Your order INV12 is
        // placed". A toast without that phrase is returned whole.
        return ShadowToast.getTextOfLatestToast().replaceAll(".*order (\\S+) is placed.*", "$1");
    }

    @Test
    public void menuShowsOneTabPerCategoryWithPricesAndStruckDiscounts() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        // Three seed categories give three tabs, and index 1 is the second tab.
        assertEquals(3, menu.menuTabLayout.getTabCount());
        assertEquals("Meals", menu.menuTabLayout.getTabAt(1).getText().toString());
        View dosa = row(menu, "Masala Dosa"), idli = row(menu, "Idli (2 pcs)");
        assertEquals("₹ 90", text(dosa, R.id.price_text));
        // The dosa has no discount, so its old-price view is hidden.
        assertEquals(View.GONE, dosa.findViewById(R.id.realPrice).getVisibility());
        assertEquals("₹ 40", text(idli, R.id.price_text));
        // Idli sells at 40, with its old price of 50 struck through; the check reads the text
        // under the first StrikethroughSpan.
        Spanned real = (Spanned) ((TextView) idli.findViewById(R.id.realPrice)).getText();
        StrikethroughSpan strike = real.getSpans(0, real.length(), StrikethroughSpan.class)[0];
        assertEquals("50", real.subSequence(real.getSpanStart(strike), real.getSpanEnd(strike)).toString());
        // The cart button stays invisible while the cart is empty.
        assertEquals(View.INVISIBLE, menu.reserveTabButton.getVisibility());

        press(menu, "Veg Biryani", R.id.add_button);
        assertEquals(View.VISIBLE, menu.reserveTabButton.getVisibility());
        // The summary counts lines, not units: one biryani line at 140.
        assertEquals("1 Item \n ₹ 140", text(menu, R.id.item_details));
    }

    @Test
    public void menuRecreatedAfterARotationStillAddsItems() {
        // The menu is built without Home or an intent, then recreated as on a rotation. Pressing
        // on the new instance checks that its handlers act on the new views.
        ActivityController<FoodOrderingActivity> screen = Robolectric.buildActivity(FoodOrderingActivity.class).setup();
        waitFor(() -> row(screen.get(), "Veg Biryani") != null);
        FoodOrderingActivity menu = screen.recreate().get();
        waitFor(() -> row(menu, "Veg Biryani") != null);
        press(menu, "Veg Biryani", R.id.add_button);
        assertEquals("1 Item \n ₹ 140", text(menu, R.id.item_details));
    }

    /** A row bound to one item and then to another, as a scrolled list rebinds it, shows what the
     *  second item has. */
    @Test
    public void reboundRowsShowTheirNewItemsPriceDescriptionStrikeAndImage() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        // The menu's list only serves as parent for new holders; the adapter below is separate
        // from the one the menu shows.
        RecyclerView list = (RecyclerView) row(menu, "Veg Biryani").getParent();
        MenuDetailAdapter items = new MenuDetailAdapter(menu, Arrays.asList(
                new MenuDetailsModel(null, "301", "30", "0", "", "Drinks", "[]", "Filter Coffee", "30", "₹"),
                new MenuDetailsModel("null", "102", "50", "40", "Steamed rice cakes", "Breakfast", "[]", "Idli (2 pcs)", "40", "₹")), menu);
        // One holder is bound to item 0 and then to item 1. The first model has a null and empty
        // fields where the second has values, so anything the first bind hides must be shown again
        // by the second.
        MenuDetailAdapter.MenuDetailViewHolder item = items.createViewHolder(list, 0);
        ViewGroup.LayoutParams imageLayout = item.linearImage.getLayoutParams();
        items.bindViewHolder(item, 0);
        items.bindViewHolder(item, 1);
        // View.VISIBLE is 0, so four zeros mean the description, old price, strike line and image
        // are all visible.
        assertEquals("0 0 0 0", item.description.getVisibility() + " " + item.realPrice.getVisibility() + " "
                + item.notShowLine.getVisibility() + " " + item.foodImage.getVisibility());
        // Identity check: the rebind must leave the image container's LayoutParams object in
        // place.
        assertTrue(imageLayout == item.linearImage.getLayoutParams());

        // The first add-on costs 0 and the second 25, so rebinding to the priced one must show its
        // price.
        AddonAdapter addons = new AddonAdapter(menu, Arrays.asList(new AddonModel("Plain", "0", "1", "1", "₹"), new AddonModel("Ghee roast", "25", "2", "1", "₹")));
        AddonAdapter.Addonviewholder addon = addons.createViewHolder(list, 0);
        addons.bindViewHolder(addon, 0);
        addons.bindViewHolder(addon, 1);
        assertEquals(View.VISIBLE, addon.ratePrice.getVisibility());
    }

    @Test
    public void plainItemIsAddedCountedUpAndDownAndRemovedAtZero() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        // One press adds a single Idli; two adds make 3 × 40 = 120, and one minus leaves 2 × 40 =
        // 80.
        press(menu, "Idli (2 pcs)", R.id.add_button);
        View idli = row(menu, "Idli (2 pcs)");
        idli.findViewById(R.id.card_add_btn).performClick();
        idli.findViewById(R.id.card_add_btn).performClick();
        assertEquals("3", text(idli, R.id.card_value));
        assertEquals("1 Item \n ₹ 120", text(menu, R.id.item_details));
        idli.findViewById(R.id.card_minus_btn).performClick();
        assertEquals("1 Item \n ₹ 80", text(menu, R.id.item_details));

        // A row's buttons keep acting on their own row once another row has been tapped.
        press(menu, "Filter Coffee", R.id.add_button);
        // After Coffee has been tapped, the Idli row's button still raises Idli from 2 to 3: 3 ×
        // 40 + 30 = 150 over two lines.
        View coffee = row(menu, "Filter Coffee");
        idli.findViewById(R.id.card_add_btn).performClick();
        assertEquals("3 1", text(idli, R.id.card_value) + " " + text(coffee, R.id.card_value));
        assertEquals("2 Item \n ₹ 150", text(menu, R.id.item_details));
        ViewCartActivity cart = openCart(menu);
        // The cart's own rows must show the same counts as the menu.
        assertEquals("3 1", text(row(cart, "Idli (2 pcs)"), R.id.card_value) + " " + text(row(cart, "Filter Coffee"), R.id.card_value));
        cart.finish();

        // Taking both items to zero brings back the Idli's add button and hides the cart button,
        // since the cart is then empty.
        coffee.findViewById(R.id.card_minus_btn).performClick();
        for (int i = 0; i < 3; i++) idli.findViewById(R.id.card_minus_btn).performClick();
        assertEquals(View.VISIBLE, idli.findViewById(R.id.add_button).getVisibility());
        assertEquals(View.INVISIBLE, menu.reserveTabButton.getVisibility());
    }

    @Test
    public void addOnsCheckedInTheSheetArePricedWithTheItemAndRepeatedOrChosenAnew() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        // The dosa has add-ons, so its add button opens the sheet instead of adding at once.
        press(menu, "Masala Dosa", R.id.add_button);
        View ghee = row(menu.addonRecyclerView, "Ghee roast"), chutney = row(menu.addonRecyclerView, "Extra chutney");
        assertEquals("₹ 10", text(chutney, R.id.rate_id));
        // Ghee roast is checked, and Extra chutney is checked then unchecked, so only 90 + 25 =
        // 115 is confirmed.
        tap(ghee.findViewById(R.id.check_box_add_on));
        tap(chutney.findViewById(R.id.check_box_add_on));
        tap(chutney.findViewById(R.id.check_box_add_on));
        menu.chooseLocationButton.performClick();
        assertEquals("1 Item \n ₹ 115", text(menu, R.id.item_details));

        View dosa = row(menu, "Masala Dosa");
        // Adding again asks whether to repeat the last choice, and repeating doubles the line to
        // 230.
        dosa.findViewById(R.id.card_add_btn).performClick();
        menu.repeatOrderText.performClick();
        assertEquals("1 Item \n ₹ 230", text(menu, R.id.item_details));
        // A new choice with only chutney makes a second line of 90 + 10 = 100, for 330 over two
        // lines.
        dosa.findViewById(R.id.card_add_btn).performClick();
        menu.addNewOrderText.performClick();
        tap(row(menu.addonRecyclerView, "Extra chutney").findViewById(R.id.check_box_add_on));
        menu.chooseLocationButton.performClick();
        assertEquals("2 Item \n ₹ 330", text(menu, R.id.item_details));

        ViewCartActivity cart = openCart(menu);
        // Each add-on shows on its own cart row in extra_addon.
        assertEquals("Ghee roast", text(row(cart, "Ghee roast"), R.id.extra_addon));
        assertEquals("Extra chutney", text(row(cart, "Extra chutney"), R.id.extra_addon));
    }

    @Test
    public void cartFollowsLinesOrderTypeTipTimeAndInstructionIntoCheckout() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        press(menu, "Idli (2 pcs)", R.id.add_button);
        press(menu, "Veg Biryani", R.id.add_button);
        ViewCartActivity cart = openCart(menu);
        // Idli 40 + biryani 140 = 180, plus 9 tax and 10 packing, gives 199.
        assertEquals("₹ 199.0", text(cart, R.id.final_amount));
        // A second Idli makes 220 + 11 tax + 10 packing = 241.
        tap(row(cart, "Idli (2 pcs)").findViewById(R.id.card_add_btn));
        assertEquals("2", text(row(cart, "Idli (2 pcs)"), R.id.card_value));
        assertEquals("₹ 241.0", text(cart, R.id.final_amount));

        // Delivery shows the address section and hides the pickup time, which only take-away uses.
        cart.findViewById(R.id.radiodelivery).performClick();
        assertEquals(View.VISIBLE, cart.findViewById(R.id.adddres_section).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.time_picker).getVisibility());
        cart.findViewById(R.id.radiotakeaway).performClick();
        cart.findViewById(R.id.time_picker).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting the time and pressing the positive button is what a person's choice does; the
        // cart passes it on as 7:30 PM.
        time.updateTime(19, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ten is tapped twice and then twenty, and the total is 241 + 20 = 261, so only twenty is
        // left as the tip.
        cart.findViewById(R.id.ten_doller).performClick();
        cart.findViewById(R.id.ten_doller).performClick();
        cart.findViewById(R.id.twenty_doller).performClick();
        assertEquals("₹ 261.0", text(cart, R.id.final_amount));
        cart.<EditText>findViewById(R.id.special_instruction).setText("Less spicy please");

        cart.findViewById(R.id.payonline).performClick();
        // Reads the checkout intent's extras without building that screen.
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals("7:30 PM", checkout.getStringExtra("pickup_time"));
        assertEquals("20", checkout.getStringExtra("tip_amount"));
        assertEquals("261.0", checkout.getStringExtra("amount_actual"));
        assertEquals("Less spicy please", checkout.getStringExtra("special_instruction"));

        // Removing the biryani and both Idlis empties the cart: the empty-state layout shows and
        // reserve_tab_button is hidden.
        tap(row(cart, "Veg Biryani").findViewById(R.id.card_minus_btn));
        tap(row(cart, "Idli (2 pcs)").findViewById(R.id.card_minus_btn));
        tap(row(cart, "Idli (2 pcs)").findViewById(R.id.card_minus_btn));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.error_layout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.reserve_tab_button).getVisibility());
    }

    @Test
    public void promoCodeIsPickedCheckedAgainOnLineChangesAndRemoved() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        press(menu, "Idli (2 pcs)", R.id.add_button);
        press(menu, "Veg Biryani", R.id.add_button);
        ViewCartActivity cart = openCart(menu);
        tap(row(cart, "Idli (2 pcs)").findViewById(R.id.card_add_btn));
        cart.findViewById(R.id.view_offers).performClick();
        PromocodeActivity offers = follow(cart, PromocodeActivity.class);
        // The offers list loads from the server, so the test waits for the seed code before
        // typing.
        waitFor(() -> row(offers, "WELCOME50") != null);
        // A code with surrounding spaces that matches nothing gives the invalid-code toast, and
        // the screen stays open.
        offers.searchInput.setText(" ab1 ");
        offers.applyButton.performClick();
        assertEquals(offers.getString(R.string.invaild_promocode), ShadowToast.getTextOfLatestToast());
        // Tapping the listed code finishes the offers screen with that code as its result, which
        // answer hands to the cart.
        tap(row(offers, "WELCOME50"));
        answer(offers, cart);
        assertEquals("WELCOME50 is applied", text(cart, R.id.promocode_text));
        // With two Idlis the subtotal is 220, and 50 off gives 241 − 50 = 191.
        assertEquals("₹ 50.00", text(cart, R.id.promocode_value));
        assertEquals("₹ 191.0", text(cart, R.id.final_amount));

        // Dropping to one Idli makes the cart check the code again. The code is removed, and the
        // total returns to 199.
        tap(row(cart, "Idli (2 pcs)").findViewById(R.id.card_minus_btn));
        waitFor(() -> cart.findViewById(R.id.promocode_view).getVisibility() == View.GONE);
        assertEquals("₹ 199.0", text(cart, R.id.final_amount));

        tap(row(cart, "Idli (2 pcs)").findViewById(R.id.card_add_btn));
        cart.findViewById(R.id.view_offers).performClick();
        PromocodeActivity typed = follow(cart, PromocodeActivity.class);
        // Typed in lower case, the code still gives the same 50 off.
        typed.searchInput.setText("welcome50");
        typed.applyButton.performClick();
        answer(typed, cart);
        assertEquals("₹ 191.0", text(cart, R.id.final_amount));
        // The close icon removes the code and restores the undiscounted 241.
        cart.findViewById(R.id.close_icon_promocode).performClick();
        assertEquals(View.GONE, cart.findViewById(R.id.promocode_view).getVisibility());
        assertEquals("₹ 241.0", text(cart, R.id.final_amount));
    }

    @Test
    public void cashOrderIsConfirmedEmptiesTheCartAndOpensHome() {
        FoodOrderFinalActivity pay = payForBiryani();
        // 140 + 7 tax + 10 packing = 157.
        assertEquals("Bill total ₹ 157.0", text(pay, R.id.payment_amount));
        assertEquals("12 Lake View Road, Velachery, Chennai 600042", text(pay, R.id.res_address));
        // Take-away hides the customer's address, and under the seed's payment settings only
        // Instamojo's section shows.
        assertEquals(View.GONE, pay.userAddressView.getVisibility());
        assertEquals(View.VISIBLE, pay.instamojoSection.getVisibility());
        assertEquals(View.GONE, pay.razorpaySection.getVisibility());
        assertEquals(View.GONE, pay.paytmSection.getVisibility());
        // Choosing cash keeps confirmation from starting an online payment.
        pay.codSection.performClick();
        confirmOrder(pay);
        follow(pay, Home.class);
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Thank you! Your order INV\\d+ is placed"));
        assertTrue(pay.isFinishing());
        // A fresh menu shows no cart button, so placing the order emptied the stored cart.
        assertEquals(View.INVISIBLE, openMenu(R.id.take_away).reserveTabButton.getVisibility());
    }

    @Test
    public void deliveryNeedsAnAddressAndInstamojoPaysOnlyWhenThePaymentIsMade() {
        FoodOrderingActivity menu = openMenu(R.id.delivery_linear);
        press(menu, "Veg Biryani", R.id.add_button);
        ViewCartActivity cart = openCart(menu);
        // Delivery without an address stops with a toast and starts no screen.
        cart.findViewById(R.id.payonline).performClick();
        assertEquals(cart.getString(R.string.please_select_address), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        cart.findViewById(R.id.select_address).performClick();
        SetDeliveryLocationActivity places = follow(cart, SetDeliveryLocationActivity.class);
        places.currentLocationLayout.performClick();
        SaveDeliveryLocationActivity form = follow(places, SaveDeliveryLocationActivity.class);
        form.otherAddressHeaderEt.setText("Office");
        form.addressEdit.setText("7 Harbour Lane, Chennai 600001");
        form.saveButton.performClick();
        waitFor(form::isFinishing);
        // Finishing the form does not resume the list here, so onResume is called by hand to make
        // it reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(places); // back on the list, which reloads
        RecyclerView list = places.locationsRecycler;
        // Each pass scrolls to the last position so the new address is bound to a row and can be
        // found.
        waitFor(() -> {
            if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the new one comes last
            return row(places, "7 Harbour Lane, Chennai 600001") != null;
        });
        row(places, "7 Harbour Lane, Chennai 600001").performClick();
        answer(places, cart);
        assertEquals("7 Harbour Lane, Chennai 600001", text(cart, R.id.address_detail));
        // 140 + 7 tax + 10 packing + 30 delivery = 187.
        assertEquals("₹ 187.0", text(cart, R.id.final_amount));

        cart.findViewById(R.id.payonline).performClick();
        FoodOrderFinalActivity pay = follow(cart, FoodOrderFinalActivity.class);
        assertEquals("7 Harbour Lane, Chennai 600001", text(pay, R.id.user_address));
        // With cash not chosen, confirming starts an Instamojo payment. With no completion queued
        // it ends cancelled, and nothing opens.
        confirmOrder(pay);
        waitForToast("Payment cancelled by user");
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Queues a completed payment with these ids for the next Instamojo payment.
        Instamojo.completeNextPayment("TXN-1", "MOJO-PAY-1", "Credit");
        confirmOrder(pay);
        follow(pay, Home.class);
        assertEquals(View.INVISIBLE, openMenu(R.id.take_away).reserveTabButton.getVisibility());
    }

    @Test
    public void failedConfirmationOrOrderSaysSoAndClosesItsDialog() {
        FoodOrderFinalActivity pay = payForBiryani();
        // Failing this endpoint makes an otherwise completed online payment end in the error
        // toast.
        StubServer.failing.add("final_submit_order_url");
        Instamojo.completeNextPayment("TXN-2", "MOJO-PAY-2", "Credit");
        confirmOrder(pay);
        waitForToast(pay.getString(R.string.something_wrong));

        // Clears the toast history so the next check cannot pass on the earlier toast.
        ShadowToast.reset();
        StubServer.failing.add("save_order_user");
        pay.codSection.performClick();
        confirmOrder(pay);
        // Waits until the error path closes the progress dialog before reading its toast.
        waitFor(() -> !pay.progressDialog.isShowing());
        assertEquals(pay.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentMethodMustBeChosenWhenInstamojoIsSwitchedOff() {
        // The seed is shared by every test, so the switch is put back in finally, and later
        // checkouts still offer Instamojo.
        JsonObject payments = StubServer.seed.getAsJsonObject("payments");
        payments.addProperty("instamojo_payment", "0");
        try {
            FoodOrderFinalActivity pay = payForBiryani();
            // With no method chosen and Instamojo off, confirming must stop with a toast.
            pay.reserveButton.performClick();
            assertEquals(pay.getString(R.string.select_payment_method), ShadowToast.getTextOfLatestToast());
        } finally {
            payments.addProperty("instamojo_payment", "1");
        }
    }

    @Test
    public void orderHistoryListsOrdersRefreshesAndOpensAnOrdersDetails() throws Exception {
        // Returns the invoice from the confirmation toast, which the history rows show as text.
        String first = placeCashOrder("Ring the bell");
        Home home = openHome();
        // The order list is reached from the Other tab, whose view exists only after its fragment
        // is added.
        home.bottomNavigationView.setSelectedItemId(R.id.OtherFragment);
        waitFor(() -> home.findViewById(R.id.my_order) != null);
        home.findViewById(R.id.my_order).performClick();
        OrderHistoryActivity history = follow(home, OrderHistoryActivity.class);
        waitFor(() -> row(history, first) != null);
        View order = row(history, first);
        assertEquals("Order placed", text(order, R.id.order_status));
        assertEquals("COD", text(order, R.id.payment_type));
        // 40 + 2 tax + 10 packing.
        assertEquals("₹ 52.0", text(order, R.id.total_amount));

        String second = placeCashOrder("Extra napkins");
        // pull both drags and calls the listener, so the list reloads from the server and shows
        // the second order.
        pull(history.swipeRefresh);
        waitFor(() -> row(history, second) != null);
        // Two refreshes back to back, the second while the first is still loading, must not add
        // rows twice. After a second for replies, the count still equals the one before.
        int orders = history.adapter.getItemCount();
        pull(history.swipeRefresh);
        pull(history.swipeRefresh); // while the first is still loading
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(orders, history.adapter.getItemCount());

        row(history, first).findViewById(R.id.click_next_page).performClick();
        OrderFoodActivity details = follow(history, OrderFoodActivity.class);
        waitFor(() -> details.detailLayout.getVisibility() == View.VISIBLE);
        // The details toolbar shows the invoice that the order toast reported.
        assertEquals(first, text(details, R.id.toolbar_text));
        assertEquals("TakeAway", text(details, R.id.order_type));
        assertEquals("Ring the bell", text(details, R.id.special_instruction));
        assertEquals("₹ 40", text(details, R.id.subtotal_amount));
        assertEquals("₹ 2", text(details, R.id.taxes));
        assertEquals("₹ 52.0", text(details, R.id.total_amount_full));
        View line = row(details, "Idli (2 pcs)");
        assertEquals("₹ 40", text(line, R.id.itemrate));
        assertEquals(View.VISIBLE, details.rateOrderButton.getVisibility()); // not rated yet

        // Replies the stub server does not give: an empty rating, and an error without parts.
        String reply = post("order_history_details", "user_id", "1", "c_order_id", details.orderId);
        // The listener is fed on the main thread with the real reply, changed only in rating_user.
        // An empty rating must keep the rate button visible, as 0 does.
        new OrderFoodResponseListener(details).onResponse(reply.replace("\"rating_user\":\"0\"", "\"rating_user\":\"\""));
        assertEquals(View.VISIBLE, details.rateOrderButton.getVisibility());
        // A plain-text reply is shown as a toast, and the screen switches to its no-data layout.
        new OrderFoodResponseListener(details).onResponse("Order not found");
        assertEquals("Order not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, details.noDataLayout.getVisibility());
    }
}
