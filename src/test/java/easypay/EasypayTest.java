/*
 * Runs the easypay OTP and net-banking runnables and the OtpEditText animation listeners under
 * Robolectric, checking their effects on real views. openAssist builds a resumed FragmentActivity,
 * fills the helper's fields with a fragment, a RelativeLayout and an EditText, and commits the
 * fragment, so every test starts with an attached panel. The EditText's editor-action listener
 * appends the field's text to submitted, so a test can see when a runnable both fills and submits
 * the field.
 */
package easypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import easypay.actions.EasypayBrowserFragment;
import easypay.actions.GAEventManager;
import easypay.actions.NetBankingHelper;
import easypay.actions.NewOtpHelper;
import easypay.otp.handlers.NetBankingConfirmJsRunnable;
import easypay.otp.handlers.NetBankingMapTypeToken;
import easypay.otp.handlers.OtpAutoFillRunnable;
import easypay.otp.handlers.OtpLayoutHideRunnable;
import easypay.otp.handlers.OtpSuccessRunnable;
import easypay.widget.OtpEditText;
import easypay.widget.animation.OtpAlphaListener;
import easypay.widget.animation.OtpCharBottomListener;
import easypay.widget.animation.OtpTextSizeListener;
import in.peldeto.zennotor.AppHost;

/** The easypay handlers, on an OTP helper whose assist panel is in a resumed activity. */
public class EasypayTest extends AppHost {
    ActivityController<FragmentActivity> controller;
    NewOtpHelper helper = new NewOtpHelper();
    List<String> submitted = new ArrayList<>();

    @Before
    public void openAssist() {
        // setup drives the activity through create, start and resume; layoutHidesOnlyWhileResumed
        // later changes that state.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        helper.b = controller.get();
        helper.d = new EasypayBrowserFragment();
        helper.d.O = new RelativeLayout(helper.b);
        helper.d.l0 = new EditText(helper.b);
        // Returning the result of List.add always reports the action as handled.
        helper.d.l0.setOnEditorActionListener((view, action, event) -> submitted.add(view.getText().toString()));
        // commitNow attaches the fragment synchronously, before any test body runs.
        controller.get().getSupportFragmentManager().beginTransaction().add(helper.d, "assist").commitNow();
    }

    @Test
    public void autoFillFillsTheFieldAndReportsIt() {
        // With these values set, one run must show a toast, put 482913 in the field, log the
        // success line at debug level under EasypayAssist and submit exactly once.
        helper.g = "482913";
        helper.n = true;
        helper.f_3 = new GAEventManager();

        new OtpAutoFillRunnable(helper).run();

        assertEquals("OTP detected", ShadowToast.getTextOfLatestToast());
        assertEquals("482913", helper.d.l0.getText().toString());
        assertTrue(helper.h);
        assertTrue(ShadowLog.getLogsForTag("EasypayAssist").stream().anyMatch(l -> l.type == Log.DEBUG
                && l.msg.endsWith("OTP autofill success: true")));
        assertEquals(Arrays.asList("482913"), submitted);
    }

    @Test
    public void layoutHidesOnlyWhileResumed() {
        // While paused the runnable leaves the panel visible; after resume the same runnable hides
        // it with GONE, and its text argument is never checked.
        controller.pause();
        new OtpLayoutHideRunnable(helper, "paused").run();
        assertEquals(View.VISIBLE, helper.d.O.getVisibility());

        controller.resume();
        new OtpLayoutHideRunnable(helper, "user closed").run();
        assertEquals(View.GONE, helper.d.O.getVisibility());
    }

    @Test
    public void successRunsItsStepsInOrder() {
        List<String> steps = new ArrayList<>();
        // Each key maps to an action that records its own name, so steps shows which actions ran
        // and in what order.
        for (String key : new String[]{"SUBMIT_BTN", "FILLER_FROM_CODE", "RESEND_BUTTON", "READ_OTP"}) {
            helper.e.put(key, () -> steps.add(key));
        }
        // Starting from GONE makes the first run's VISIBLE result observable.
        helper.d.O.setVisibility(View.GONE);

        // Without READ_SMS: the panel shows and the three steps run, nothing is read.
        new OtpSuccessRunnable(helper, 1).run();
        assertEquals(View.VISIBLE, helper.d.O.getVisibility());
        assertEquals(Arrays.asList("SUBMIT_BTN", "FILLER_FROM_CODE", "RESEND_BUTTON"), steps);

        // With READ_SMS: the READ_OTP action first.
        shadowOf(controller.get().getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        steps.clear();
        // The same run, now with READ_SMS granted on the application's shadow, must put READ_OTP
        // ahead of the other three.
        new OtpSuccessRunnable(helper, 1).run();
        assertEquals(Arrays.asList("READ_OTP", "SUBMIT_BTN", "FILLER_FROM_CODE", "RESEND_BUTTON"), steps);

        // With READ_SMS and no READ_OTP action: the inbox's newest message fills the field, once.
        helper.e.remove("READ_OTP");
        steps.clear();
        // This cursor always finds a first row and returns the same body for any column; from "Use
        // 731904 to pay at the bank" the field must end up holding just 731904.
        shadowOf(helper.b.getContentResolver()).setCursor(Telephony.Sms.Inbox.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                return "Use 731904 to pay at the bank";
            }

            @Override
            public void close() {
            }
        });
        new OtpSuccessRunnable(helper, 1).run();
        assertTrue(helper.o);
        assertEquals("731904", helper.d.l0.getText().toString());
        assertEquals(Arrays.asList("SUBMIT_BTN", "FILLER_FROM_CODE", "RESEND_BUTTON"), steps);
    }

    @Test
    public void confirmScriptRunsInTheWebView() {
        NetBankingHelper bank = new NetBankingHelper();
        bank.g = new WebView(helper.b);
        // The runnable places the stored confirmJs text between "try {" and "}" in a self-invoking
        // function, with a catch that logs through Android.showLog, all behind the javascript:
        // scheme.
        bank.i.put("confirmJs", "document.forms[0].submit();");

        new NetBankingConfirmJsRunnable(bank).run();

        assertEquals("javascript:(function() { try {document.forms[0].submit();}"
                + "catch(e){Android.showLog('net banking confirm page error');}}());",
                shadowOf(bank.g).getLastEvaluatedJavascript());
    }

    @Test
    public void mapTypeTokenReadsAMapOfStrings() {
        // The type token's getType must describe a map of strings to strings for Gson to return
        // these values keyed by script name.
        Map<String, String> scripts = new Gson().fromJson("{\"confirmJs\":\"go()\",\"otpJs\":\"fill()\"}",
                new NetBankingMapTypeToken(new NetBankingHelper()).getType());

        assertEquals("go()", scripts.get("confirmJs"));
        assertEquals("fill()", scripts.get("otpJs"));
    }

    @Test
    public void animationListenersSetAlphaBottomsAndTextSize() {
        // Null attributes are enough here, since the listeners only touch mLastCharPaint and
        // mCharBottom.
        OtpEditText text = new OtpEditText(helper.b, null);
        ValueAnimator alpha = ValueAnimator.ofInt(0, 128);
        alpha.addUpdateListener(new OtpAlphaListener(text));
        ValueAnimator bottom = ValueAnimator.ofFloat(0f, 42f);
        // Index 2 means only mCharBottom[2] moves, and the check that index 1 stays 0 proves it.
        bottom.addUpdateListener(new OtpCharBottomListener(text, 2));
        ValueAnimator size = ValueAnimator.ofFloat(10f, 24f);
        size.addUpdateListener(new OtpTextSizeListener(text));

        // end jumps each animator to its final value and notifies its update listeners, so 128, 42
        // and 24 are the values applied.
        alpha.end();
        bottom.end();
        size.end();

        assertEquals(128, text.mLastCharPaint.getAlpha());
        assertEquals(42f, text.mCharBottom[2], 0f);
        assertEquals(0f, text.mCharBottom[1], 0f);
        assertEquals(24f, text.mLastCharPaint.getTextSize(), 0f);
    }
}
