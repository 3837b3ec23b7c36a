// Stand-in for the easypay assist SDK's NewOtpHelper (no registry serves it): the OTP assist's
// state, its configured actions by name, and the reading of the OTP from the SMS inbox.
package easypay.actions;

import android.app.Activity;
import android.database.Cursor;
import android.provider.Telephony;

import easypay.otp.handlers.OtpAutoFillRunnable;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewOtpHelper {
    public Activity b;
    public EasypayBrowserFragment d;
    // Actions by name: "READ_OTP", "SUBMIT_BTN", "FILLER_FROM_CODE", "RESEND_BUTTON".
    public Map<String, Runnable> e = new HashMap<>();
    public GAEventManager f_3;
    // The OTP read from the messages.
    public String g;
    // Whether the OTP field has been filled.
    public boolean h;
    // Whether the OTP field is submitted once filled.
    public boolean n;
    // Whether the existing messages have been read.
    public boolean o;

    // Reads the newest message in the inbox and, if it holds a 4 to 8 digit code, fills it in.
    public void a(Activity activity) {
        o = true;
        try (Cursor cursor = activity.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{Telephony.Sms.BODY}, null, null, Telephony.Sms.Inbox.DEFAULT_SORT_ORDER)) {
            if (cursor != null && cursor.moveToFirst()) {
                Matcher matcher = Pattern.compile("\\b\\d{4,8}\\b").matcher(cursor.getString(0));
                if (matcher.find()) {
                    g = matcher.group();
                    activity.runOnUiThread(new OtpAutoFillRunnable(this));
                }
            }
        }
    }

    public void c(String actionKey) {
        Runnable action = e.get(actionKey);
        if (action != null) {
            action.run();
        }
    }
}
