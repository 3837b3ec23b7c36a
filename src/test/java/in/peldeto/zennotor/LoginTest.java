/*
 * Drives the login screen in Robolectric against the stub server. launch() checks that the
 * manifest's launcher is LoginActivity and builds that activity. One test shows that a number
 * which is too short is refused on the device. The other takes a new number through the OTP step,
 * a wrong code and then the right one, and the profile form, ending on Home with the entered name
 * saved in preferences.
 */
package in.peldeto.zennotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.aabhasjindal.otptextview.OtpTextView;
import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.Activities.LoginActivity;
import stubserver.StubServer;

public class LoginTest extends AppHost {
    /**
     * Asserting the launcher class first makes both tests fail if the manifest's entry point
     * changes, rather than quietly driving a screen that is never launched; setup() takes the
     * activity through create, start and resume.
     */
    static LoginActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void shortMobileNumberSetsAnErrorAndSendsNothing() {
        LoginActivity login = launch();
        EditText mobile = login.findViewById(R.id.mobile_no);
        // Five digits, against the ten that the accepted number in the other test has.
        mobile.setText("98765");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.no_invaild), String.valueOf(mobile.getError()));
        // No dialog and a hidden OTP panel show that the click stopped at the field error.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, login.findViewById(R.id.otp_linear).getVisibility());
    }

    @Test
    public void newNumberGetsOtpThenProfileFormThenHome() {
        LoginActivity login = launch();
        login.<EditText>findViewById(R.id.mobile_no).setText("9000000001");
        login.findViewById(R.id.login_button).performClick();
        // The OTP panel becoming visible is the only sign used that the send request was answered.
        waitFor(() -> login.findViewById(R.id.otp_linear).getVisibility() == View.VISIBLE);
        // The typed number is shown with the country prefix, so 9000000001 becomes +919000000001.
        assertEquals("+919000000001", login.<TextView>findViewById(R.id.otp_otpsend).getText().toString());

        String otp = StubServer.otpSentTo("9000000001");
        OtpTextView otpView = login.findViewById(R.id.otp_view);
        // Builds a code that is surely wrong from the one the stub issued: if it issued 1111 the
        // test types 2222, otherwise 1111.
        otpView.setText(otp.equals("1111") ? "2222" : "1111");
        login.findViewById(R.id.enter_otp_button).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.update_profile).getVisibility());
        // The colour after the rejected code is kept so that the right code can be shown to change
        // it.
        int wrongColour = otpView.getCurrentTextColor();
        otpView.setText(otp);
        login.findViewById(R.id.enter_otp_button).performClick();
        assertNotEquals(wrongColour, otpView.getCurrentTextColor());
        assertEquals(View.VISIBLE, login.findViewById(R.id.update_profile).getVisibility());

        login.<EditText>findViewById(R.id.name_id).setText("Ravi Rao");
        login.<EditText>findViewById(R.id.email_id).setText("ravi@example.com");
        login.findViewById(R.id.complete_button).performClick();
        // Kept in history, so that Back from a screen that Home opens comes back to it
        assertEquals(0, follow(login, Home.class).getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The default of "" makes a missing name fail the comparison instead of throwing.
        assertEquals("Ravi Rao", login.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_name", ""));
    }
}
