/*
 * Tests table booking against the stub server. Static helpers open the booking screen from Home,
 * pick a date and a slot, confirm through the bottom sheet, read back a screen's texts and open
 * the bookings list, and each test chains them in that order. Each helper expects the state the
 * one before it left: chooseDate and chooseSlot need a loaded screen, and confirm needs a chosen
 * slot. Tests that change the shared StubServer.seed put it back in finally blocks, and
 * StubServer.failing is cleared between the stages of the failure test.
 */
package in.peldeto.zennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.Activities.BookTableHistoryActivity;
import in.peldeto.zennotor.Activities.Home;
import stubserver.StubServer;

/** Table booking: book from the Dashboard, directions, and the bookings list in the Account tab. */
public class TableTest extends AppHost {

    static BookTableActivity openBookTable(Home home) {
        home.findViewById(R.id.table_linear).performClick();
        BookTableActivity table = follow(home, BookTableActivity.class);
        // Today's slots come with the restaurant, then again for the date spinner's first choice:
        // both replies must be in (the adapter stays the same for a while) before another date is chosen.
        Object last;
        // Loops until the adapter object has stayed the same for a whole pass, and each pass lasts
        // at least 500 ms. If the second slot reply replaces the adapter during the wait, last no
        // longer matches and the wait runs again.
        do {
            last = table.discountAdapter;
            // The deadline is recomputed on each pass and is a fresh local, so the lambda can
            // capture it.
            long until = System.currentTimeMillis() + 500;
            waitFor(() -> System.currentTimeMillis() > until && !table.selectedDate.isEmpty()
                    && table.discountRecycler.getVisibility() == View.VISIBLE);
        } while (last != table.discountAdapter);
        return table;
    }

    /** Picks the date that many days from today and waits for that day's slots. */
    static void chooseDate(BookTableActivity table, int days) {
        // Spinner position equals the day offset (0 is today, 1 is "Tomorrow"), and
        // LocalDate.toString gives yyyy-MM-dd, the form that selectedDate is compared in; with
        // seven entries, days must be 0 to 6.
        String date = LocalDate.now().plusDays(days).toString();
        table.dateSpinner.setSelection(days);
        waitFor(() -> date.equals(table.selectedDate) && !table.discountModels.isEmpty());
    }

    /** Taps a time slot until the screen takes it: a late reply may swap the list's rows under the finger. */
    static void chooseSlot(BookTableActivity table, int position) {
        waitFor(() -> {
            tap(table.discountRecycler, position);
            // Each check taps again and passes only when the row at that position carries the slot
            // id that the activity recorded.
            return table.discountModels.get(position).getRtsd_id().equals(table.reservationSlotId);
        });
    }

    /** Book now, then the bottom sheet's Yes; waits for the server's reply. */
    static void confirm(BookTableActivity table) {
        table.bookNowButton.performClick();
        // The latest dialog is the bottom sheet, checked for the booking question before Yes is
        // tapped.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(sheet).contains(table.getString(R.string.book_table_msg)));
        find(sheet, table.getString(R.string.yes)).performClick();
        // Offline, progressDialog stays null and this wait would throw, which is why the offline
        // test taps Yes by hand.
        waitFor(() -> !table.progressDialog.isShowing());
    }

    /** The texts a screen shows, one a line. */
    static String text(View view) {
        // Only VISIBLE views count, so GONE or INVISIBLE subtrees add nothing. A row with
        // TextViews "03:00 PM" and "30%" yields "03:00 PM\n30%\n", which is why callers match a
        // text followed by a newline.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder texts = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.append(text(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    static BookTableHistoryActivity openBookings(Home home) {
        home.findViewById(R.id.OtherFragment).performClick();
        // Running the main looper lets the Account tab's fragment attach its views before
        // my_reservation is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.my_reservation).performClick();
        BookTableHistoryActivity history = follow(home, BookTableHistoryActivity.class);
        waitFor(() -> history.shimmerView.getVisibility() == View.GONE);
        return history;
    }

    static void setOffline(Context context) {
        // With no active network info, the app's connectivity check sees the device as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void booksATableFromTheDashboard() {
        BookTableActivity table = openBookTable(openHome());
        String screen = text(table.scrollView);
        for (String shown : new String[]{"Green Leaf Kitchen", "12 Lake View Road, Velachery, Chennai 600042",
                "3 Rank amongst restaurant in Chennai", "₹ 600 for two approx", "4.3"}) {
            assertTrue(shown, screen.contains(shown + "\n"));
        }
        assertEquals(4.3f, table.areaRating.getRating(), 0.01f);
        assertEquals(80, table.ambienceBar.getProgress());
        assertEquals(70, table.pricingBar.getProgress());
        assertTrue(table.sliderView.getChildAt(0).findViewById(R.id.myimage) instanceof ImageView);
        assertEquals(8, table.personSpinner.getCount());
        assertEquals("3 person", table.personSpinner.getItemAtPosition(2));
        assertEquals(7, table.dateSpinner.getCount());
        assertEquals("Tomorrow", table.dateSpinner.getItemAtPosition(1));

        chooseDate(table, 1);
        assertTrue(text(table.discountRecycler).contains("03:00 PM\n30%\n"));
        // The Book now button stays hidden until a slot is chosen.
        assertEquals(View.GONE, table.bookNowButton.getVisibility());
        table.personSpinner.setSelection(2);
        chooseSlot(table, 1);
        assertEquals(View.VISIBLE, table.bookNowButton.getVisibility());
        confirm(table);
        // The toast formats the date as dd-MM-yyyy, unlike the ISO selectedDate.
        String day = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        assertEquals("Your table for 3 is booked on " + day + " at 03:00 PM", ShadowToast.getTextOfLatestToast());
        follow(table, Home.class);
        assertTrue(table.isFinishing());
    }

    @Test
    public void partySizeChosenAfterTheSlotIsTheOneBooked() {
        BookTableActivity table = openBookTable(openHome());
        chooseDate(table, 2);
        chooseSlot(table, 0);
        // The party size is changed after the slot is taken, and the toast must report 6, the
        // later choice.
        table.personSpinner.setSelection(5);
        confirm(table);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Your table for 6 is booked"));
    }

    @Test
    public void getDirectionOpensAMapAtTheRestaurant() {
        BookTableActivity table = openBookTable(openHome());
        table.directionText.performClick();
        Intent map = shadowOf(table).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The coordinates are written with six decimals, so the seed latitude 12.978 appears as
        // 12.978000.
        assertEquals("geo:12.978000,80.218000", map.getDataString());
    }

    @Test
    public void unreadableCoordinatesSaySomethingWentWrong() {
        JsonObject restaurant = StubServer.seed.getAsJsonObject("restaurant");
        // A blank latitude cannot be read as a number; the finally block restores 12.978 for the
        // tests that follow.
        restaurant.addProperty("latitude", "");
        try {
            BookTableActivity table = openBookTable(openHome());
            table.directionText.performClick();
            assertNull(shadowOf(table).getNextStartedActivity());
            assertEquals(table.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        } finally {
            restaurant.addProperty("latitude", "12.978");
        }
    }

    @Test
    public void closedDayHidesTheSlotsAndTheServerRefusesABookingForIt() {
        JsonArray closed = StubServer.seed.getAsJsonObject("restaurant").getAsJsonArray("closed_days");
        // closed_days holds weekday names, so this closes every date on the weekday three days
        // ahead. Day 4 falls on another weekday and still shows slots.
        closed.add(LocalDate.now().plusDays(3).getDayOfWeek().name());
        try {
            BookTableActivity table = openBookTable(openHome());
            chooseDate(table, 3);
            assertEquals(View.GONE, table.discountRecycler.getVisibility());
            assertEquals(View.VISIBLE, table.loadingText.getVisibility());
            assertEquals(View.GONE, table.bookNowButton.getVisibility());

            chooseDate(table, 4);
            waitFor(() -> table.discountRecycler.getVisibility() == View.VISIBLE);
            chooseSlot(table, 0);
            // Day 4 is closed only after its slot is chosen, so the screen allows the booking and
            // only the server refuses it.
            closed.add(LocalDate.now().plusDays(4).getDayOfWeek().name());
            confirm(table);
            assertEquals("The restaurant is closed on that day", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(table).getNextStartedActivity());
            assertFalse(table.isFinishing());
        } finally {
            while (closed.size() > 0) closed.remove(0);
        }
    }

    @Test
    public void aFailedLoadSlotLoadOrBookingSaysSomethingWentWrong() {
        Home home = openHome();
        String wrong = home.getString(R.string.something_wrong);
        // Names in failing pick which stub calls fail: first the restaurant load, then the slot
        // load, then the booking itself.
        StubServer.failing.add("table_reservation_data");
        home.findViewById(R.id.table_linear).performClick();
        BookTableActivity failed = follow(home, BookTableActivity.class);
        waitForToast(wrong);
        assertEquals(View.GONE, failed.shimmerView.getVisibility());

        ShadowToast.reset();
        StubServer.failing.clear();
        StubServer.failing.add("discount_reservation_data");
        home.findViewById(R.id.table_linear).performClick();
        BookTableActivity noSlots = follow(home, BookTableActivity.class);
        waitForToast(wrong);
        assertEquals(View.GONE, noSlots.loadingText.getVisibility());

        ShadowToast.reset();
        StubServer.failing.clear();
        BookTableActivity table = openBookTable(home);
        chooseSlot(table, 0);
        StubServer.failing.add("confirm_reservation");
        confirm(table);
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertFalse(table.isFinishing());
    }

    @Test
    public void withoutNetworkTheScreensSaySoAndSendNothing() {
        Home home = openHome();
        BookTableActivity table = openBookTable(home);
        // The slot is chosen while online; the network goes away just before Yes, so the send step
        // alone meets the offline check.
        chooseSlot(table, 2);
        setOffline(table);
        table.bookNowButton.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), table.getString(R.string.yes)).performClick();
        String offline = table.getString(R.string.internet_check_msg);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        assertNull(table.progressDialog);

        ShadowToast.reset();
        home.findViewById(R.id.table_linear).performClick();
        BookTableActivity again = follow(home, BookTableActivity.class);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        // Opening the screen offline shows the same toast and keeps the scroll view hidden.
        assertEquals(View.GONE, again.scrollView.getVisibility());

        ShadowToast.reset();
        home.findViewById(R.id.OtherFragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.my_reservation).performClick();
        follow(home, BookTableHistoryActivity.class);
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingsListFromTheAccountTabWithPullToRefresh() throws Exception {
        Home home = openHome();
        BookTableHistoryActivity history = openBookings(home);
        // The count is taken before booking; the history activity stays alive while the Dashboard
        // makes a new booking, and the pull must reload it.
        int before = history.bookings.size();

        home.findViewById(R.id.DashboardFragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookTableActivity table = openBookTable(home);
        chooseDate(table, 5);
        table.personSpinner.setSelection(4);
        chooseSlot(table, 2);
        confirm(table);

        pull(history.refreshLayout);
        // The refresh spinner is already off right after the pull, so the shimmer is what signals
        // that the reload is done.
        assertFalse(history.refreshLayout.isRefreshing());
        waitFor(() -> history.shimmerView.getVisibility() == View.GONE);
        assertEquals(before + 1, history.bookings.size());
        assertEquals(View.VISIBLE, history.historyList.getVisibility());
        assertEquals(View.GONE, history.errorLayout.getVisibility());
        // Idling 100 ms lets the list lay out its rows before position 0 is read; the "5 Person"
        // and the date five days ahead match the choices made above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        String row = text(history.historyList.getLayoutManager().findViewByPosition(0));
        String date = LocalDate.now().plusDays(5).toString();
        for (String shown : new String[]{"Green Leaf Kitchen", "Velachery, Chennai", "Booked", "Asha Rao", "9876543210",
                "asha@example.com", "5 Person", date + " / 07:30 PM", "10%"}) {
            assertTrue(shown, row.contains(shown + "\n"));
        }
    }

    @Test
    public void bookingsListShowsTheServersRefusal() {
        Home home = openHome();
        // An id the stub does not know; apply() updates the in-memory preferences at once, so the
        // next load sends 999 and gets the refusal.
        home.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("user_id", "999").apply();
        BookTableHistoryActivity history = openBookings(home);
        assertEquals("User not found, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, history.errorLayout.getVisibility());
        assertEquals(View.GONE, history.historyList.getVisibility());
    }
}
