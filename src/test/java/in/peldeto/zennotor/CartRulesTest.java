package in.peldeto.zennotor;

import static in.peldeto.zennotor.FoodTest.confirmOrder;
import static in.peldeto.zennotor.FoodTest.openCart;
import static in.peldeto.zennotor.FoodTest.openMenu;
import static in.peldeto.zennotor.FoodTest.press;
import static in.peldeto.zennotor.FoodTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.Locale;

import org.junit.Test;

import in.peldeto.zennotor.Activities.FoodOrderFinalActivity;
import in.peldeto.zennotor.Activities.FoodOrderingActivity;
import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.PromocodeActivity;
import in.peldeto.zennotor.Activities.ViewCartActivity;

public class CartRulesTest extends AppHost {

    @Test
    public void totalIsSubtotalLessPromoPlusWholeTaxTipPackingAndDelivery() {
        FoodOrderingActivity menu = openMenu(R.id.delivery_linear);
        press(menu, "Masala Dosa", R.id.add_button);
        menu.chooseLocationButton.performClick();
        press(menu, "Veg Biryani", R.id.add_button);
        row(menu, "Veg Biryani").findViewById(R.id.card_add_btn).performClick();
        ViewCartActivity cart = openCart(menu);
        cart.findViewById(R.id.fibtin_doller).performClick();
        cart.findViewById(R.id.view_offers).performClick();
        PromocodeActivity offers = follow(cart, PromocodeActivity.class);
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
    public void walletPaysItsShareOfTheBillWhenTheBalanceCoversIt() throws IOException {
        String[] topUp = post("add_amount_wallet", "cd_user_id", "1", "cw_id", "0", "amount", "500").split("~@~");
        post("add_amount_wallet_final", "cd_user_id", "1", "cw_id", topUp[1], "transaction_id", topUp[3], "amount", "500", "payment_id", "TEST-PAY");
        FoodOrderingActivity menu = openMenu(R.id.take_away);
        press(menu, "Veg Biryani", R.id.add_button);
        ViewCartActivity cart = openCart(menu);
        cart.findViewById(R.id.payonline).performClick();
        FoodOrderFinalActivity pay = follow(cart, FoodOrderFinalActivity.class);
        String balance = pay.walletAmount;
        assertTrue(Double.parseDouble(balance) >= 500);
        assertEquals("Use your Wallet cash ₹ 15", text(pay, R.id.wallet_used));

        pay.walletCheckBox.performClick();
        assertEquals("Pay ₹ 142.0 Now", text(pay, R.id.payonline)); // 157 less its 10 %, 15
        pay.codSection.performClick();
        confirmOrder(pay);
        follow(pay, Home.class);
        String charges = post("get_all_charges", "cd_id", "1");
        assertTrue(charges.contains(String.format(Locale.ROOT, "\"wallet_amount\":\"%.2f\"", Double.parseDouble(balance) - 15)));
    }
}
