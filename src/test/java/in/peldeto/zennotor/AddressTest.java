/*
 * Tests the saved-address list, the add-address form and the cart's address chooser against
 * StubServer, checking both what the screens show and what the server stores. Addresses are
 * created on the server with saveOnServer and read back with onServer, both through post, so a
 * test can act like another device and check every write. open keeps an ActivityController for the
 * list and chooser screens. Tests can then stop and restart those screens, as happens when a form
 * opens on top and later closes, and check the reloaded list. Rows are found by laying the
 * RecyclerView out at a fixed size and matching the address text.
 */
package in.peldeto.zennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import in.peldeto.zennotor.Activities.AddresslistActivity;
import in.peldeto.zennotor.Activities.FoodOrderingActivity;
import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.SaveDeliveryLocationActivity;
import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;
import in.peldeto.zennotor.Activities.ViewCartActivity;
import in.peldeto.zennotor.Adapter.DeliveryLocationAdapter;
import in.peldeto.zennotor.Model.AddressModel;
import stubserver.StubServer;

public class AddressTest extends AppHost {
    /**
     * FORM and KEYS run in step: the value typed into FORM[i] is stored under KEYS[i] on the
     * server, and the add-address test checks each pair.
     */
    static final int[] FORM = {R.id.other_address_header_et, R.id.flat_no_edit, R.id.address_edit, R.id.landmark_edit, R.id.city_name_edit,
            R.id.state_edit, R.id.pincode_edit, R.id.country_name_edit, R.id.latitude_edit, R.id.longitude_edit};
    static final String[] KEYS = {"type_address", "building", "map_address", "landmark", "city", "state", "pincode", "country", "latitude", "longitude"};

    /** Saves an address for the known user straight on the server, as another device would. */
    static void saveOnServer(String type, String address) throws Exception {
        // Always writes for cd_id "1", the seeded user. Only the type and map address vary; city,
        // state, pincode and coordinates are fixed.
        post("update_address_save", "update_status", "0", "update_ca_id", "0", "cd_id", "1", "token", "0", "otherAddressHeaderEt_str", type,
                "addressEdit_str", address, "flatNoEdit_str", "", "landmark_str", "", "city_name_str", "Chennai", "state_str", "Tamil Nadu",
                "pincode_str", "600020", "country_name_str", "India", "latitude_str", "13.0", "longitude_str", "80.2");
    }

    /** The known user's addresses as the server keeps them. */
    static List<JSONObject> onServer() throws Exception {
        // The reply is split on "~@~", and its second part is parsed as a JSON array holding one
        // object per address.
        JSONArray all = new JSONArray(post("get_all_list_address", "cd_id", "1").split("~@~")[1]);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) rows.add(all.getJSONObject(i));
        return rows;
    }

    /** Like follow(), but keeps the screen's controller so the test can take it away and back. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type, Intent[] started) {
        // peek leaves the intent queued so its class can be checked. The get below removes it, so
        // a later wait never finds this start again.
        waitFor(() -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The screen is built from the captured intent, so it gets the extras the app sent. setup
        // takes it through create, start and resume.
        return Robolectric.buildActivity(type, started[0]).setup();
    }

    /** Account tab, then "saved addresses". */
    static ActivityController<AddresslistActivity> openSavedAddresses() {
        Home home = openHome();
        home.findViewById(R.id.OtherFragment).performClick();
        // save_address exists only once the Account tab's view has been created, so the test waits
        // for it before clicking.
        waitFor(() -> home.findViewById(R.id.save_address) != null);
        home.findViewById(R.id.save_address).performClick();
        return open(home, AddresslistActivity.class, new Intent[1]);
    }

    /** Home's delivery, the menu's "view cart", then the cart's "select address". */
    static ActivityController<SetDeliveryLocationActivity> openChooser(ViewCartActivity[] cart, Intent[] started) {
        Home home = openHome();
        home.findViewById(R.id.delivery_linear).performClick();
        FoodOrderingActivity menu = follow(home, FoodOrderingActivity.class);
        menu.findViewById(R.id.view_cart).performClick();
        cart[0] = follow(menu, ViewCartActivity.class);
        cart[0].findViewById(R.id.select_address).performClick();
        // started[0] keeps the chooser's start intent, so a test can later pass the chooser's
        // result back to the cart.
        return open(cart[0], SetDeliveryLocationActivity.class, started);
    }

    /** The addresses the list shows, in order. */
    static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Gives an empty list until an adapter is set, so waitFor can poll before the first load.
        if (list.getAdapter() == null) return shown;
        // Reads the adapter's list rather than the laid-out rows, so addresses that are scrolled
        // out of view still count.
        for (AddressModel a : ((DeliveryLocationAdapter) list.getAdapter()).addressModelList) shown.add(a.getMap_address());
        return shown;
    }

    /** The row showing an address, laid out as on a phone screen. */
    static View row(RecyclerView list, String address) {
        // Measured at exactly 1080 by 20000 px so that every row is bound and can be searched.
        // Without a layout the RecyclerView has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (address.equals(((TextView) row.findViewById(R.id.address)).getText().toString())) return row;
        }
        // A missing row fails the test with the address in the message.
        throw new AssertionError("no row shows " + address);
    }

    static int icon(View row) {
        // Gives the resource id the row's icon was loaded from, for comparison with R.drawable
        // values.
        return shadowOf(((ImageView) row.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId();
    }

    static void fill(Activity form, String... values) {
        // Fills FORM in order, one field per value. Fewer values leave the later fields as they
        // are; more than ten throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) ((EditText) form.findViewById(FORM[i])).setText(values[i]);
    }

    @Test
    public void savedAddressesShowTypeIconsAndDeleteRemovesTheRow() throws Exception {
        // Three types: home and work have their own icons, and "gym" falls back to the my-location
        // icon.
        saveOnServer("home", "1 Temple Street, Mylapore");
        saveOnServer("work", "2 IT Park Road, Taramani");
        saveOnServer("gym", "3 Beach Road, Besant Nagar");
        AddresslistActivity screen = openSavedAddresses().get();
        RecyclerView list = screen.findViewById(R.id.manage_address_rv);
        waitFor(() -> shown(list).contains("3 Beach Road, Besant Nagar"));
        View work = row(list, "2 IT Park Road, Taramani");
        assertEquals("work", ((TextView) work.findViewById(R.id.address_label)).getText().toString());
        assertEquals(R.drawable.ic_baseline_work_24_black, icon(work));
        assertEquals(R.drawable.ic_baseline_home_24_black, icon(row(list, "1 Temple Street, Mylapore")));
        assertEquals(R.drawable.ic_baseline_my_location_24_black, icon(row(list, "3 Beach Road, Besant Nagar")));
        // The saved-address list shows each row's edit and delete buttons; the chooser hides them.
        assertEquals(View.VISIBLE, work.findViewById(R.id.linear_button).getVisibility());

        work.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row leaving the list is awaited first. Only then is the server checked for the same
        // deletion.
        waitFor(() -> !shown(list).contains("2 IT Park Road, Taramani"));
        assertEquals("Address deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(onServer().toString().contains("2 IT Park Road, Taramani"));
        assertTrue(shown(list).contains("1 Temple Street, Mylapore"));
    }

    @Test
    public void deleteAsksFirstAndKeepsTheRowWhenTheServerRefuses() throws Exception {
        saveOnServer("home", "5 Lake Area, Nungambakkam");
        AddresslistActivity screen = openSavedAddresses().get();
        RecyclerView list = screen.findViewById(R.id.manage_address_rv);
        waitFor(() -> shown(list).contains("5 Lake Area, Nungambakkam"));

        row(list, "5 Lake Area, Nungambakkam").findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.delete_confirm), confirm.<TextView>findViewById(android.R.id.message).getText().toString());
        // Cancelling the confirmation must leave the address on the server.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(onServer().toString().contains("5 Lake Area, Nungambakkam"));

        // The address is deleted on the server behind the screen's back, so the screen's own
        // delete gets "Address not found". caId stays null if no row matches.
        String caId = null;
        for (JSONObject a : onServer()) if (a.getString("map_address").equals("5 Lake Area, Nungambakkam")) caId = a.getString("ca_id");
        post("delete_address", "ca_id", caId);
        row(list, "5 Lake Area, Nungambakkam").findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Address not found");
        // A refused delete keeps the row in the list.
        assertTrue(shown(list).contains("5 Lake Area, Nungambakkam"));
    }

    @Test
    public void addNewAddressSendsTheWholeFormAndIsListedOnReturn() throws Exception {
        ActivityController<AddresslistActivity> screen = openSavedAddresses();
        RecyclerView list = screen.get().findViewById(R.id.manage_address_rv);
        screen.get().findViewById(R.id.add_new_address).performClick();
        Intent[] started = new Intent[1];
        SaveDeliveryLocationActivity form = open(screen.get(), SaveDeliveryLocationActivity.class, started).get();
        // Stopping the list lets the later restart().resume() replay a return from the form, which
        // reloads it.
        screen.pause().stop();
        // A new address opens the form with ca_id "0".
        assertEquals("0", started[0].getStringExtra("ca_id"));

        String[] values = {"home", "Flat 7B", "9 Harbour View, Royapuram", "Near the clock tower", "Chennai", "Tamil Nadu", "600013", "India", "13.1137", "80.2954"};
        fill(form, values);
        form.findViewById(R.id.save_button).performClick();
        // The form finishes only after a successful save.
        waitFor(form::isFinishing);
        assertEquals("Address saved", ShadowToast.getTextOfLatestToast());

        screen.restart().resume();
        waitFor(() -> shown(list).contains("9 Harbour View, Royapuram"));
        assertEquals(R.drawable.ic_baseline_home_24_black, icon(row(list, "9 Harbour View, Royapuram")));
        JSONObject saved = null;
        for (JSONObject a : onServer()) if (a.getString("map_address").equals(values[2])) saved = a;
        // Every field typed, including the coordinates, must come back unchanged under its
        // matching server key.
        for (int i = 0; i < KEYS.length; i++) assertEquals(values[i], saved.getString(KEYS[i]));
    }

    @Test
    public void serverRefusalOrFailureKeepsTheFormOpen() {
        ActivityController<AddresslistActivity> screen = openSavedAddresses();
        screen.get().findViewById(R.id.add_new_address).performClick();
        SaveDeliveryLocationActivity form = follow(screen.get(), SaveDeliveryLocationActivity.class);
        // Only the type and flat are filled, leaving the address empty, so the save is refused
        // locally and the form stays open.
        fill(form, "home", "Flat 1");
        form.findViewById(R.id.save_button).performClick();
        waitForToast("Please enter the address");
        assertFalse(form.isFinishing());

        fill(form, "home", "Flat 1", "8 Marina Road, Triplicane");
        // With update_address_save failing, the progress dialog must still close, something_wrong
        // must show, and the form must not finish.
        StubServer.failing.add("update_address_save");
        form.findViewById(R.id.save_button).performClick();
        waitFor(() -> !form.progressDialog.isShowing());
        assertEquals(form.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void tappedAddressIsChosenAndTheCartShowsIt() throws Exception {
        saveOnServer("work", "11 Mount Road, Guindy");
        ViewCartActivity[] cart = new ViewCartActivity[1];
        Intent[] started = new Intent[1];
        SetDeliveryLocationActivity chooser = openChooser(cart, started).get();
        RecyclerView list = chooser.findViewById(R.id.delivery_location_rv);
        waitFor(() -> shown(list).contains("11 Mount Road, Guindy"));
        // Rows in the chooser hide the edit and delete buttons.
        assertEquals(View.GONE, row(list, "11 Mount Road, Guindy").findViewById(R.id.linear_button).getVisibility());

        row(list, "11 Mount Road, Guindy").findViewById(R.id.item_layout).performClick();
        assertTrue(chooser.isFinishing());
        ShadowActivity back = shadowOf(chooser);
        // The chooser was built apart from the cart, so its result code and intent are handed to
        // the cart by hand with the original start intent.
        shadowOf(cart[0]).receiveResult(started[0], back.getResultCode(), back.getResultIntent());
        assertEquals(cart[0].getString(R.string.change_address), cart[0].<TextView>findViewById(R.id.select_address).getText().toString());
        assertEquals("work", cart[0].<TextView>findViewById(R.id.address_header).getText().toString());
        assertEquals("11 Mount Road, Guindy", cart[0].<TextView>findViewById(R.id.address_detail).getText().toString());
    }

    @Test
    public void placeSearchFillsTheFormCurrentLocationOpensItEmptyAndEachReturnListsEachAddressOnce() throws Exception {
        ActivityController<SetDeliveryLocationActivity> chooser = openChooser(new ViewCartActivity[1], new Intent[1]);
        RecyclerView list = chooser.get().findViewById(R.id.delivery_location_rv);
        // The server's count is taken first, and the list is awaited until it shows that many
        // addresses.
        int before = onServer().size();
        waitFor(() -> shown(list).size() == before);

        chooser.get().findViewById(R.id.current_location_ll).performClick();
        SaveDeliveryLocationActivity empty = follow(chooser.get(), SaveDeliveryLocationActivity.class);
        // Current location opens the form with every field blank.
        for (int id : FORM) assertEquals("", empty.<EditText>findViewById(id).getText().toString());
        // Cycling the chooser replays returning from the form before the search is tried.
        chooser.pause().stop().restart().resume();

        chooser.get().findViewById(R.id.find_place_ll).performClick();
        // Place search is started for a result, so it is read from the for-result queue.
        Intent search = shadowOf(chooser.get()).getNextStartedActivityForResult().intent;
        assertEquals(AutocompleteActivity.class.getName(), search.getComponent().getClassName());
        Place place = Place.builder().setName("Lotus Residency").setAddress("4 Gandhi Street, Adyar, Chennai")
                .setLatLng(new LatLng(13.0067, 80.2571)).build();
        shadowOf(chooser.get()).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("place", place));
        SaveDeliveryLocationActivity form = follow(chooser.get(), SaveDeliveryLocationActivity.class);
        // Stopped so that restart().resume() after the save reloads the chooser's list.
        chooser.pause().stop();
        // The form's address is the place name and address joined with ", ", and the coordinates
        // fill the latitude and longitude fields.
        assertEquals("Lotus Residency, 4 Gandhi Street, Adyar, Chennai", form.<EditText>findViewById(R.id.address_edit).getText().toString());
        assertEquals("13.0067", form.<EditText>findViewById(R.id.latitude_edit).getText().toString());
        assertEquals("80.2571", form.<EditText>findViewById(R.id.longitude_edit).getText().toString());

        form.<EditText>findViewById(R.id.other_address_header_et).setText("friend");
        form.findViewById(R.id.save_button).performClick();
        waitFor(form::isFinishing);
        chooser.restart().resume();
        waitFor(() -> shown(list).contains("Lotus Residency, 4 Gandhi Street, Adyar, Chennai"));
        List<String> shown = shown(list);
        // After the return there is exactly one more address, and the new one appears once, so the
        // reload replaced the list rather than adding to it.
        assertEquals(before + 1, shown.size());
        assertEquals(1, Collections.frequency(shown, "Lotus Residency, 4 Gandhi Street, Adyar, Chennai"));
    }
}
