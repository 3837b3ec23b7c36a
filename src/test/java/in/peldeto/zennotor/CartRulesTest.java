/*
 * Checks the cart's money rules end to end against the server's seed menu. It covers how subtotal,
 * promo, tax, tip, packing and delivery add up, how a fractional price is taxed, how a table order
 * drops packing and the order-type choice, and how wallet cash lowers the bill. Each test drives
 * real screens through FoodTest's static helpers. One test edits the shared seed and restores it,
 * and the wallet test adds to the stored balance that later requests read.
 */
package in.peldeto.zennotor;

import static in.peldeto.zennotor.FoodTest.confirmOrder;
import static in.peldeto.zennotor.FoodTest.openCart;
import static in.peldeto.zennotor.FoodTest.openMenu;
import static in.peldeto.zennotor.FoodTest.payForBiryani;
import static in.peldeto.zennotor.FoodTest.press;
import static in.peldeto.zennotor.FoodTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;

import org.junit.Test;

import in.peldeto.zennotor.Activities.FoodOrderFinalActivity;
import in.peldeto.zennotor.Activities.FoodOrderingActivity;
import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.PromocodeActivity;
import in.peldeto.zennotor.Activities.ViewCartActivity;
import stubserver.StubServer;

public class CartRulesTest extends AppHost {

    @Test
    public void totalIsSubtotalLessPromoPlusWholeTaxTipPackingAndDelivery() {
        FoodOrderingActivity menu = openMenu(R.id.delivery_linear);
        press(menu, "Masala Dosa", R.id.add_button);
        // Confirms the dosa with no add-ons checked; after that the biryani is added and raised to
        // two, so the subtotal is 90 + 2 × 140 = 370.
        menu.chooseLocationButton.performClick();
        press(menu, "Veg Biryani", R.id.add_button);
        row(menu, "Veg Biryani").findViewById(R.id.card_add_btn).performClick();
        ViewCartActivity cart = openCart(menu);
        cart.findViewById(R.id.fibtin_doller).performClick();
        cart.findViewById(R.id.view_offers).performClick();
        // The offers screen is opened from the cart, so its result comes back to the cart through
        // answer.
        PromocodeActivity offers = follow(cart, PromocodeActivity.class);
        // The code is typed in lower case; the 74 taken off is 20 % of 370.
        offers.searchInput.setText("feast20");
        offers.applyButton.performClick();
        answer(offers, cart);

        assertEquals("₹ 370", text(cart, R.id.subtotal));
        assertEquals("₹ 74.00", text(cart, R.id.promocode_value));
        assertEquals("₹ 18.0", text(cart, R.id.taxes)); // 5 % of 370 is 18.5: the fraction is dropped
        assertEquals("₹ 10", text(cart, R.id.packing_charge));
        assertEquals("₹ 30", text(cart, R.id.delivery_charge));
        assertEquals("₹ 369.0", text(cart, R.id.final_amount)); // 370 - 74 + 18 + 15 + 10 + 30
    }

    @Test
    public void subtotalWithAFractionIsShownAndTaxedOnItsWholePart() {
        // Selects the first item of the third menu category. The seed is one shared JSON tree, so
        // the price change is undone in finally for later tests.
        JsonObject coffee = StubServer.seed.getAsJsonArray("menu").get(2).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        coffee.addProperty("menu_price", "32.5");
        try {
            FoodOrderingActivity menu = openMenu(R.id.take_away);
            press(menu, "Filter Coffee", R.id.add_button);
            ViewCartActivity cart = openCart(menu);
            // The subtotal keeps its fraction, but tax uses only the whole 32: 5 % is 1.6, counted
            // as 1. With the 10 packing charge, 32.5 + 1 + 10 = 43.5.
            assertEquals("₹ 32.5", text(cart, R.id.subtotal));
            assertEquals("₹ 43.5", text(cart, R.id.final_amount)); // 32.5 + 5 % of 32 + 10
        } finally {
            coffee.addProperty("menu_price", "30");
        }
    }

    @Test
    public void tableOrderKeepsItsTypeWithoutChoiceTimeOrPacking() {
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        press(menu, "Veg Biryani", R.id.add_button);
        // What Home's dashboard stores for a scanned table code
        menu.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("res_order_type", "0").putString("table_id", "2").putString("table_no", "2").apply();
        // The table type is stored after the item is added, so the cart reads it as it opens; the
        // total below carries no 10 packing charge.
        ViewCartActivity cart = openCart(menu);
        assertEquals(View.GONE, cart.findViewById(R.id.cardview_radio).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.time_picker).getVisibility());
        assertEquals("₹ 147.0", text(cart, R.id.final_amount)); // 140 + 7 tax
        // Opening the cart must leave the stored table type as it was.
        assertEquals("0", menu.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("res_order_type", ""));
    }

    @Test
    public void walletPaysItsShareOfTheBillWhenTheBalanceCoversIt() throws IOException {
        // The top-up reply is split on ~@~, and its fields 1 and 3 are sent back as the wallet id
        // and transaction id to finish adding 500.
        String[] topUp = post("add_amount_wallet", "cd_user_id", "1", "cw_id", "0", "amount", "500").split("~@~");
        post("add_amount_wallet_final", "cd_user_id", "1", "cw_id", topUp[1], "transaction_id", topUp[3], "amount", "500", "payment_id", "TEST-PAY");
        FoodOrderFinalActivity pay = payForBiryani();
        String balance = pay.walletAmount;
        // The balance may carry earlier top-ups, so only a lower bound is checked.
        assertTrue(Double.parseDouble(balance) >= 500);
        // The usable share is 10 % of the 157 bill, 15.7, with the fraction dropped.
        assertEquals("Use your Wallet cash ₹ 15", text(pay, R.id.wallet_used));

        pay.walletCheckBox.performClick();
        assertEquals("Pay ₹ 142.0 Now", text(pay, R.id.payonline)); // 157 less its 10 %, 15
        // Cash pays the remainder, so no online payment is started.
        pay.codSection.performClick();
        confirmOrder(pay);
        follow(pay, Home.class);
        String charges = post("get_all_charges", "cd_id", "1");
        // The stored balance must have fallen by exactly 15. Locale.ROOT keeps a dot as the
        // decimal point in the expected two-decimal text.
        assertTrue(charges.contains(String.format(Locale.ROOT, "\"wallet_amount\":\"%.2f\"", Double.parseDouble(balance) - 15)));
    }
}
