/*
 * Drives the app's login, home, profile, referral, info-page, wallet, logout and dashboard screens
 * under Robolectric against StubServer. Each test checks views, toasts, dialogs, started intents
 * and the "user_info" shared preferences. The static helpers wrap clicks so that every click also
 * idles the main looper, which lets posted work run before the next assertion. Tests that change
 * StubServer.seed or StubServer.failing put them back, often in a finally block, because those
 * values are static and outlive the test. Tests needing a fresh account call signUp with a number
 * no other test uses; the rest start from openHome.
 */
package in.peldeto.zennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.instamojo.android.Instamojo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;

import in.peldeto.zennotor.Activities.AboutUsActivity;
import in.peldeto.zennotor.Activities.AddMoneyActivity;
import in.peldeto.zennotor.Activities.AddresslistActivity;
import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.Activities.BookTableHistoryActivity;
import in.peldeto.zennotor.Activities.FoodOrderingActivity;
import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.LoginActivity;
import in.peldeto.zennotor.Activities.OrderHistoryActivity;
import in.peldeto.zennotor.Activities.ProfileActivity;
import in.peldeto.zennotor.Activities.ReferralActivity;
import in.peldeto.zennotor.Activities.TiffinHistoryActivity;
import in.peldeto.zennotor.Activities.TiffinOrderingActivity;
import in.peldeto.zennotor.Activities.WalletActivity;
import stubserver.StubServer;

/**
 * openHome, follow, waitFor, waitForToast and pull come from AppHost, and this class's static
 * helpers are reused by other tests in the package.
 */
public class AccountTest extends AppHost {

    /**
     * This is the preferences file the app keeps the logged-in user in. The tests read keys such
     * as user_id, loggedin, res_order_type and table_id from it.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * Only sets the text. Unlike click, it does not idle the main looper, so nothing reacts until
     * the next click.
     */
    static void type(Activity screen, int id, String text) {
        screen.<EditText>findViewById(id).setText(text);
    }

    /**
     * Idling after performClick runs whatever the click posted to the main thread, so the next
     * findViewById or assertion sees its effect. Replies from the server may still need a waitFor.
     */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives null when the field has no error, so assertions can compare against an expected string
     * or against null.
     */
    static String error(Activity screen, int id) {
        CharSequence error = screen.<EditText>findViewById(id).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Only VISIBLE counts; both INVISIBLE and GONE read as false.
     */
    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Opens Profile from the Account tab and waits for the account's details. */
    static ProfileActivity openProfile(Home home) {
        // The Account tab is selected first, since account_information exists only in that tab's
        // view.
        click(home, R.id.OtherFragment);
        click(home, R.id.account_information);
        ProfileActivity profile = follow(home, ProfileActivity.class);
        // card_section becoming visible marks that the account details have arrived and filled the
        // form.
        waitFor(() -> shown(profile, R.id.card_section));
        return profile;
    }

    /** The next screen the activity (or a fragment in it) starts, without starting it. */
    static Intent next(Activity from) {
        // A one-element array lets the lambda hand back the intent it found, because a lambda can
        // capture only effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call to next sees only
        // starts made after this one.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    static void assertOpens(Activity from, int id, Class<?> screen) {
        click(from, id);
        // Compares class names because the intent is never started; only its component tells which
        // screen it targets.
        assertEquals(screen.getName(), next(from).getComponent().getClassName());
    }

    /** Logs in a new number with its OTP and the profile form, and returns Home. */
    static Home signUp(String mobile, String name, String email) {
        LoginActivity login = otpScreen(mobile);
        // The OTP is read back from StubServer for this number, so no test hardcodes an OTP.
        login.otpView.setText(StubServer.otpSentTo(mobile));
        click(login, R.id.enter_otp_button);
        type(login, R.id.name_id, name);
        type(login, R.id.email_id, email);
        click(login, R.id.complete_button);
        return follow(login, Home.class);
    }

    static LoginActivity otpScreen(String mobile) {
        // Every sign-up and OTP flow begins on a fresh LoginActivity from LoginTest.launch.
        LoginActivity login = LoginTest.launch();
        type(login, R.id.mobile_no, mobile);
        click(login, R.id.login_button);
        // otp_linear appears only once the reply to login_button has been handled, so the OTP step
        // is ready when this returns.
        waitFor(() -> shown(login, R.id.otp_linear));
        return login;
    }

    // ---- Login ----

    @Test
    public void knownNumberWithRightOtpOpensHome() {
        // This number is the seeded account, which the server answers with user id "1".
        LoginActivity login = otpScreen("9876543210");
        login.otpView.setText(StubServer.otpSentTo("9876543210"));
        click(login, R.id.enter_otp_button);
        follow(login, Home.class);
        // The "" default makes a missing key fail the comparison instead of returning null.
        assertEquals("1", prefs().getString("user_id", ""));
        assertTrue(prefs().getBoolean("loggedin", false));
    }

    @Test
    public void changeNumberGoesBackAndResendAsksAgainAfterCountdown() {
        LoginActivity login = otpScreen("9000001101");
        // Tapping the number label on the OTP step returns to number entry and hides the OTP
        // fields.
        click(login, R.id.otp_otpsend);
        assertTrue(shown(login, R.id.mobile_linear));
        assertFalse(shown(login, R.id.otp_linear));

        type(login, R.id.mobile_no, "9000001102");
        click(login, R.id.login_button);
        waitFor(() -> shown(login, R.id.otp_linear));
        // The label shows the newly entered number with a +91 prefix.
        assertEquals("+919000001102", login.otp_otpsend.getText().toString());
        assertTrue(shown(login, R.id.counter_run));
        assertFalse(shown(login, R.id.resendotp));

        // Advances main-looper time by 121 seconds, past the resend countdown, so the resend link
        // replaces the counter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(shown(login, R.id.resendotp));
        assertFalse(shown(login, R.id.counter_run));
        // The current dialog is recorded so the test can tell that resending shows a new wait
        // dialog rather than the first one.
        Dialog first = ShadowDialog.getLatestDialog();
        click(login, R.id.resendotp);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertNotSame(first, wait);
        // Waiting for the wait dialog to close means the resend request has finished before the
        // OTP is read back.
        waitFor(() -> !wait.isShowing());
        login.otpView.setText(StubServer.otpSentTo("9000001102"));
        click(login, R.id.enter_otp_button);
        // A number with no account lands on the profile form instead of Home.
        assertTrue(shown(login, R.id.update_profile));
    }

    @Test
    public void profileFormMarksEachBadField() {
        LoginActivity login = otpScreen("9000001201");
        login.otpView.setText(StubServer.otpSentTo("9000001201"));
        click(login, R.id.enter_otp_button);
        // "Al" fails the name check and "al@example", which has no dot after the @, fails the
        // email check. One tap marks both fields at once.
        type(login, R.id.name_id, "Al");
        type(login, R.id.email_id, "al@example");
        click(login, R.id.complete_button);
        assertEquals(login.getString(R.string.name_invaild), error(login, R.id.name_id));
        assertEquals(login.getString(R.string.invaild_email), error(login, R.id.email_id));

        type(login, R.id.name_id, "Alok Nair");
        type(login, R.id.email_id, "alok@example.com");
        // The name and email are now valid, so only the unknown referral code is left to be
        // refused by the server. The form stays open.
        type(login, R.id.reffeal_id, "NOSUCH1");
        click(login, R.id.complete_button);
        waitForToast("Invalid referral code");
        assertTrue(shown(login, R.id.update_profile));
    }

    // ---- Google and Facebook ----

    @Test
    public void googleAccountLogsInAndOpensHome() {
        LoginActivity login = LoginTest.launch();
        click(login, R.id.google_icon);
        // The sign-in intent is captured so its result can be fed back as if the user had picked
        // an account.
        Intent signIn = next(login);
        // Builds an account whose email and display name are later expected in the preferences.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-3001", null, "meena@mail.example", "Meena K",
                null, null, null, Long.MAX_VALUE, "g-3001", new HashSet<>());
        // The account goes back under the "googleSignInAccount" extra, paired with the captured
        // intent, as the sign-in result.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        follow(login, Home.class);
        assertEquals("Meena K", prefs().getString("user_name", ""));
        assertEquals("meena@mail.example", prefs().getString("user_email", ""));
        assertTrue(prefs().getBoolean("loggedin", false));
    }

    // ---- Home: verify mobile (reached by a Facebook login) ----

    @Test
    public void facebookUserVerifiesMobileInHomeDialog() {
        LoginActivity login = LoginTest.launch();
        // A current Facebook profile makes this a Facebook login, which comes without a mobile
        // number, so Home opens the verify-mobile dialog.
        Profile.setCurrentProfile(new Profile("fb-4001", "Kiran", null, "Das", "Kiran Das", null));
        Home home = follow(login, Home.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText mobile = dialog.findViewById(R.id.mobile_no_id), otp = dialog.findViewById(R.id.otp_id);
        // Five digits fails the number check with no_invaild before any request is sent.
        mobile.setText("90000");
        dialog.findViewById(R.id.register_button).performClick();
        assertEquals(home.getString(R.string.no_invaild), mobile.getError().toString());

        mobile.setText("9000004001");
        // Makes StubServer fail register_user_update, so this tap ends in something_wrong.
        // Clearing the set lets the next tap reach the OTP step.
        StubServer.failing.add("register_user_update");
        dialog.findViewById(R.id.register_button).performClick();
        waitForToast(home.getString(R.string.something_wrong));
        StubServer.failing.clear();
        dialog.findViewById(R.id.register_button).performClick();
        waitFor(() -> dialog.findViewById(R.id.otp_linear).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.counter_run).getVisibility());
        // As on the login screen, 121 seconds of looper time ends the dialog's countdown and shows
        // its resend link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.resendotp).getVisibility());
        dialog.findViewById(R.id.resendotp).performClick();
        // The resend link going GONE shows the resend was taken and a new countdown has begun.
        waitFor(() -> dialog.findViewById(R.id.resendotp).getVisibility() == View.GONE);

        String sent = StubServer.otpSentTo("9000004001");
        // Picks an OTP that surely differs from the one sent. If "1111" was sent, the test types
        // "2222"; for any other OTP it types "1111".
        otp.setText(sent.equals("1111") ? "2222" : "1111");
        dialog.findViewById(R.id.register_button).performClick();
        // A wrong OTP only sets an error on the field; the dialog stays open for another try.
        assertNotNull(otp.getError());
        assertTrue(dialog.isShowing());
        otp.setText(sent);
        dialog.findViewById(R.id.register_button).performClick();
        assertFalse(dialog.isShowing());
        // On success the verified number and update_flag "1" are stored, and the Facebook display
        // name is kept as the user name.
        assertEquals("9000004001", prefs().getString("user_mobile_no", ""));
        assertEquals("1", prefs().getString("update_flag", ""));
        assertEquals("Kiran Das", prefs().getString("user_name", ""));
    }

    // ---- Home ----

    @Test
    public void bottomNavigationSwitchesTabsAndBackTwiceLeaves() {
        Home home = openHome();
        // qr_code lives only on the Dashboard tab. Its absence after switching shows that the
        // Offers tab replaced that view.
        assertNotNull(home.findViewById(R.id.qr_code));
        click(home, R.id.OfferFragment);
        assertNotNull(home.findViewById(R.id.recyclerview_offers));
        assertNull(home.findViewById(R.id.qr_code));
        click(home, R.id.OtherFragment);
        assertNotNull(home.findViewById(R.id.logout));
        click(home, R.id.DashboardFragment);
        assertNotNull(home.findViewById(R.id.qr_code));

        // The first back press only shows the press-again toast. The second one finishes Home.
        home.onBackPressed();
        assertEquals(home.getString(R.string.please_once_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void updatePromptOpensStoreOrCloses() {
        // update_status "0" in the seed makes Home show the update prompt. The finally block
        // restores "1" because seed is static and later tests expect no prompt.
        StubServer.seed.addProperty("update_status", "0");
        try {
            Home home = openHome();
            AlertDialog prompt = waitForAlert();
            press(prompt, AlertDialog.BUTTON_POSITIVE);
            // The positive button starts an ACTION_VIEW intent for the app's store page; the
            // intent is inspected, not started.
            Intent store = next(home);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=in.peldeto.zennotor", store.getDataString());

            // A second Home is opened so the prompt appears again, this time for the negative
            // button.
            openHome();
            AlertDialog again = waitForAlert();
            press(again, AlertDialog.BUTTON_NEGATIVE);
            assertFalse(again.isShowing());
        } finally {
            StubServer.seed.addProperty("update_status", "1");
        }
    }

    /**
     * The cast means a non-alert dialog throws ClassCastException. Idling afterwards runs what the
     * button's listener posted.
     */
    static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog waitForAlert() {
        Dialog[] shown = new Dialog[1];
        // Polls until the newest dialog is a showing AlertDialog, so a progress dialog shown
        // before the prompt is skipped.
        waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) instanceof AlertDialog && shown[0].isShowing());
        return (AlertDialog) shown[0];
    }

    // ---- Offers ----

    @Test
    public void offersTabListsOffersAndRefreshShowsEmptyView() throws Exception {
        // A fresh account, so the offers shown come only from the seeded promos.
        Home home = signUp("9000005001", "Offer Tester", "offers@example.com");
        click(home, R.id.OfferFragment);
        RecyclerView list = home.findViewById(R.id.recyclerview_offers);
        waitFor(() -> list.getAdapter() != null);
        // A RecyclerView that has not been measured and laid out has no child rows. A 1000 by 2000
        // px layout binds at least the first row for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The adapter's count must equal the seeded promos array, so every promo is listed.
        assertEquals(StubServer.seed.getAsJsonArray("promos").size(), list.getAdapter().getItemCount());
        assertEquals("WELCOME50", ((TextView) list.getChildAt(0).findViewById(R.id.promo_name_txt)).getText().toString());

        // The seeded promos are kept aside, an empty array is swapped in for the refresh, and the
        // original is restored in finally.
        JsonArray promos = StubServer.seed.getAsJsonArray("promos");
        StubServer.seed.add("promos", new JsonArray());
        try {
            // Pulling the SwipeRefreshLayout fetches the list again, now with no promos, which
            // should switch to the empty view.
            pull(home.findViewById(R.id.swiperefresh));
            waitFor(() -> shown(home, R.id.error_layout));
            assertFalse(shown(home, R.id.recyclerview_offers));
        } finally {
            StubServer.seed.add("promos", promos);
        }
    }

    // ---- Account tab ----

    @Test
    public void accountTabShowsUserAndOpensEachScreen() {
        // openHome logs in as the seeded account, whose name and number the Account tab must show.
        Home home = openHome();
        click(home, R.id.OtherFragment);
        assertEquals("Asha Rao", home.<TextView>findViewById(R.id.user_name_profile).getText().toString());
        assertEquals("9876543210", home.<TextView>findViewById(R.id.user_phone_profile).getText().toString());
        // Each assertOpens consumes its own started intent, so every row is checked against only
        // the screen it starts. Home stays in front because nothing is actually started.
        assertOpens(home, R.id.account_information, ProfileActivity.class);
        assertOpens(home, R.id.edit_user_profile, ProfileActivity.class);
        assertOpens(home, R.id.save_address, AddresslistActivity.class);
        assertOpens(home, R.id.my_order, OrderHistoryActivity.class);
        assertOpens(home, R.id.my_reservation, BookTableHistoryActivity.class);
        assertOpens(home, R.id.my_tiffin, TiffinHistoryActivity.class);
        assertOpens(home, R.id.my_wallet, WalletActivity.class);
        assertOpens(home, R.id.refer_friend, ReferralActivity.class);
        assertOpens(home, R.id.about_us, AboutUsActivity.class);
    }

    // ---- Profile ----

    @Test
    public void profileShowsAccountDetailsAndMarksBadFields() {
        Home home = openHome();
        ProfileActivity profile = openProfile(home);
        // The form is filled from the seeded account, including its pin code.
        assertEquals("9876543210", profile.mobileInput.getText().toString());
        assertEquals("600042", profile.zipInput.getText().toString());
        assertFalse(profile.nameInput.getText().toString().isEmpty());
        assertFalse(profile.emailInput.getText().toString().isEmpty());

        // Makes every field invalid at once: an empty name, an email with no domain, a one-digit
        // zip and a five-digit number.
        type(profile, R.id.name_id, "");
        type(profile, R.id.email_id, "asha@");
        type(profile, R.id.zip_code, "6");
        type(profile, R.id.mobile_no_id, "98765");
        click(profile, R.id.update_button);
        assertEquals(profile.getString(R.string.name_invaild), error(profile, R.id.name_id));
        assertEquals(profile.getString(R.string.invaild_email), error(profile, R.id.email_id));
        assertEquals(profile.getString(R.string.vaild_zip), error(profile, R.id.zip_code));
        assertEquals(profile.getString(R.string.no_invaild), error(profile, R.id.mobile_no_id));
        // progressDialog is still null, which shows no update request was sent while any field was
        // invalid.
        assertNull(profile.progressDialog);
    }

    @Test
    public void profileUpdateStoresNewNameAndEmail() {
        // A fresh account keeps this update from changing what the seeded-account tests expect.
        Home home = signUp("9000007001", "Priya Menon", "priya@example.com");
        ProfileActivity profile = openProfile(home);
        assertEquals("Priya Menon", profile.nameInput.getText().toString());
        assertEquals("priya@example.com", profile.emailInput.getText().toString());
        assertEquals("9000007001", profile.mobileInput.getText().toString());

        type(profile, R.id.name_id, "Priya M Menon");
        // Only name and zip change, so the stored email must come back unchanged.
        type(profile, R.id.zip_code, "600020");
        click(profile, R.id.update_button);
        waitForToast("Profile updated");
        assertEquals("Priya M Menon", prefs().getString("user_name", ""));
        assertEquals("priya@example.com", prefs().getString("user_email", ""));
        // Home is still on the Account tab underneath, so account_information can be clicked
        // directly. The zip is then read from a fresh load rather than from the old form.
        click(home, R.id.account_information);
        ProfileActivity again = follow(home, ProfileActivity.class);
        waitFor(() -> shown(again, R.id.card_section));
        assertEquals("600020", again.zipInput.getText().toString());
    }

    @Test
    public void profileLoadOrUpdateFailureEndsTheWaitAndSaysSo() {
        Home home = openHome();
        ProfileActivity profile = openProfile(home);
        // With update_profile failing, the progress dialog must still close, and something_wrong
        // must be shown.
        StubServer.failing.add("update_profile");
        click(profile, R.id.update_button);
        waitFor(() -> !profile.progressDialog.isShowing());
        assertEquals(profile.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());

        // Clearing the toasts keeps the second check from passing on the toast left by the first
        // failure.
        ShadowToast.reset();
        StubServer.failing.add("get_account_details");
        click(home, R.id.account_information);
        ProfileActivity failed = follow(home, ProfileActivity.class);
        // The shimmer placeholder going away marks the end of the failed load.
        waitFor(() -> !shown(failed, R.id.shimmer_view_tablres));
        assertEquals(profile.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    // ---- Referral ----

    @Test
    public void referralShowsCodeCopiesAndShares() {
        Home home = openHome();
        click(home, R.id.OtherFragment);
        click(home, R.id.refer_friend);
        ReferralActivity referral = follow(home, ReferralActivity.class);
        // shareText being filled marks that the referral details have loaded.
        waitFor(() -> referral.shareText.length() > 0);
        assertEquals("ASHA50", referral.copyText.getText().toString());
        assertTrue(referral.firstLineText.getText().toString().contains("joined with your code"));
        assertTrue(referral.secondLineText.getText().toString().contains("ASHA50"));

        click(referral, R.id.copy_button);
        ClipboardManager clipboard = (ClipboardManager) referral.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ASHA50", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(referral.getString(R.string.referral_text), ShadowToast.getTextOfLatestToast());

        click(referral, R.id.all_share);
        // Sharing goes through a chooser, so the actual share intent is read from its
        // EXTRA_INTENT.
        Intent share = next(referral).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(referral.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("ASHA50"));
        // EXTRA_STREAM being set shows an attachment goes along with the text.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    // ---- Info pages ----

    /** Loaded as a document, not as a data: URL, which would end the page at "#" and decode "%". */
    @Test
    public void infoPagesShowTheirHtml() {
        // Pages are keyed "1" to "4" in the same order as the rows and titles below, so page i
        // uses key i + 1.
        JsonObject pages = StubServer.seed.getAsJsonObject("pages");
        String about = pages.get("1").getAsString();
        // Adds '#', '%' and a non-ASCII rupee sign to page 1. The finally block restores it
        // because seed is static.
        pages.addProperty("1", about + "<p style=\"color:#2e7d32\">100% vegetarian, meals from ₹ 60</p>");
        try {
            Home home = openHome();
            click(home, R.id.OtherFragment);
            int[] rows = {R.id.about_us, R.id.contact_us, R.id.faqs, R.id.policy_us};
            String[] titles = {"About us", "Contact us", "FAQs", "Privacy policy"};
            for (int i = 0; i < rows.length; i++) {
                click(home, rows[i]);
                AboutUsActivity page = follow(home, AboutUsActivity.class);
                assertEquals(titles[i], page.toolbarText.getText().toString());
                // Waits until the page has called loadDataWithBaseURL, the call Robolectric
                // records on the WebView shadow.
                waitFor(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
                assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("<h3>" + titles[i] + "</h3>"));
                // The trimmed data must equal the seed exactly, so any character lost or decoded
                // on the way makes the test fail.
                assertEquals(pages.get(String.valueOf(i + 1)).getAsString(), shadowOf(page.webView).getLastLoadDataWithBaseURL().data.trim());
            }
        } finally {
            pages.addProperty("1", about);
        }
    }

    // ---- Wallet ----

    @Test
    public void walletTopUpIsCancelledUnlessPaidThenListed() {
        // A fresh account starts with a zero balance and no wallet history.
        Home home = signUp("9000010001", "Wallet Tester", "wallet@example.com");
        click(home, R.id.OtherFragment);
        click(home, R.id.my_wallet);
        WalletActivity wallet = follow(home, WalletActivity.class);
        waitFor(() -> shown(wallet, R.id.wallet_layout));
        assertEquals("₹ 0.00", wallet.walletAmountText.getText().toString());
        // error_layout is the view shown for an empty history list.
        assertTrue(shown(wallet, R.id.error_layout));

        click(wallet, R.id.add_money_button);
        AddMoneyActivity addMoney = follow(wallet, AddMoneyActivity.class);
        type(addMoney, R.id.amount_txt, "150");
        // With no payment set up by completeNextPayment, this attempt ends as cancelled by the
        // user.
        click(addMoney, R.id.pay_btn);
        waitForToast("Payment cancelled by user");

        // Sets the next payment to complete with these transaction values, so the second tap
        // credits the wallet.
        Instamojo.completeNextPayment("txn-10", "pay-10", "Credit");
        click(addMoney, R.id.pay_btn);
        waitForToast("₹ 150 added to your wallet");

        // Home still shows the Account tab, so my_wallet opens a new wallet screen that loads the
        // new balance.
        click(home, R.id.my_wallet);
        WalletActivity again = follow(home, WalletActivity.class);
        waitFor(() -> shown(again, R.id.wallet_layout));
        // The 150 paid shows as 150.00, with exactly one CREDITED entry in the list.
        assertEquals("₹ 150.00", again.walletAmountText.getText().toString());
        assertEquals(1, again.walletList.size());
        assertEquals("CREDITED", again.walletList.get(0).getAmount_type());
    }

    @Test
    public void addMoneyRejectsEmptyTextAndSmallAmounts() {
        openHome();
        // openHome logs in first. The screen is then built directly, since only its input checks
        // are tested.
        AddMoneyActivity addMoney = Robolectric.buildActivity(AddMoneyActivity.class).setup().get();
        // These arrays run in step: "" and "ten" both give enter_amt, while "9", a small number,
        // gives vaild_amt.
        String[] amounts = {"", "ten", "9"};
        int[] messages = {R.string.enter_amt, R.string.enter_amt, R.string.vaild_amt};
        for (int i = 0; i < amounts.length; i++) {
            type(addMoney, R.id.amount_txt, amounts[i]);
            click(addMoney, R.id.pay_btn);
            assertEquals(addMoney.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // No progress dialog was ever created, so none of the three amounts reached a payment
        // request.
        assertNull(addMoney.progressDialog);
    }

    // ---- Logout ----

    @Test
    public void logoutAsksThenClearsUserAndOpensLogin() {
        Home home = openHome();
        click(home, R.id.OtherFragment);
        click(home, R.id.logout);
        // The confirmation is the newest dialog. The negative button only closes it, leaving
        // user_id in place.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.logout_text), shadowOf(confirm).getMessage().toString());
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertEquals("1", prefs().getString("user_id", ""));

        click(home, R.id.logout);
        press(ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming clears every key in the preferences, starts LoginActivity and finishes Home.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    // ---- Dashboard ----

    @Test
    public void dashboardOpensEachOrderScreen() {
        Home home = openHome();
        // Each order type is stored in the preferences before its screen opens: take-away stores
        // "1", and delivery stores "2" with table_id "0".
        assertOpens(home, R.id.take_away, FoodOrderingActivity.class);
        assertEquals("1", prefs().getString("res_order_type", ""));
        assertOpens(home, R.id.delivery_linear, FoodOrderingActivity.class);
        assertEquals("2", prefs().getString("res_order_type", ""));
        assertEquals("0", prefs().getString("table_id", ""));
        assertOpens(home, R.id.table_linear, BookTableActivity.class);
        assertOpens(home, R.id.tifin_box, TiffinOrderingActivity.class);
    }

    @Test
    public void scannedTableCodeOpensTableOrderElseSomethingWrong() {
        Home home = openHome();
        click(home, R.id.qr_code);
        // The scanner intent is captured so a scan result can be handed back to Home as if
        // QrCodeActivity had returned.
        Intent scanner = next(home);
        assertEquals(QrCodeActivity.class.getName(), scanner.getComponent().getClassName());
        // A scan ending in the menu_list_home/T2/ path opens table ordering. It gives
        // res_order_type "0", with table_id "2" and table_no "2".
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", "https://shop.example/menu_list_home/T2/"));
        assertEquals(FoodOrderingActivity.class.getName(), next(home).getComponent().getClassName());
        assertEquals("0", prefs().getString("res_order_type", ""));
        assertEquals("2", prefs().getString("table_id", ""));
        assertEquals("2", prefs().getString("table_no", ""));

        click(home, R.id.qr_code);
        scanner = next(home);
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", "https://shop.example/table/T2"));
        assertEquals(home.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanReplyAfterTheDashboardIsGoneIsLeftAlone() {
        Home home = openHome();
        click(home, R.id.qr_code);
        shadowOf(home).receiveResult(next(home), Activity.RESULT_OK,
                new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", "https://shop.example/menu_list_home/T2/"));
        // The Dashboard goes (as on a rotation) before the server's reply is handled.
        FragmentManager host = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
        // commitNow removes the Dashboard at once, before any reply from the server can be
        // handled.
        host.beginTransaction().remove(host.getFragments().get(0)).commitNow();
        // Waits two seconds of real time so a late reply would have arrived. Then no screen may
        // have been started.
        long until = System.currentTimeMillis() + 2_000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
