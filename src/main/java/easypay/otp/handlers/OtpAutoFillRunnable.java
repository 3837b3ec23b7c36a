/*
 * Announces a detected OTP by passing the otp_detected string to d.p0 and sets the helper's h
 * flag. It writes g into d's l0 EditText when one exists, and reports auto-fill success when an
 * event manager is present. Finally it calls d.q0 with n.
 */
package easypay.otp.handlers;

import android.widget.EditText;

import easypay.actions.GAEventManager;
import easypay.actions.NewOtpHelper;
import easypay.utils.AssistLogs;

import paytm.assist.easypay.easypay.R;

public class OtpAutoFillRunnable implements Runnable {
    public final NewOtpHelper otpHelper;

    public OtpAutoFillRunnable(NewOtpHelper otpHelper) {
        this.otpHelper = otpHelper;
    }

    @Override
    public void run() {
        // Any exception, including a null d, is printed and logged rather than thrown.
        try {
            otpHelper.d.p0(otpHelper.b.getString(R.string.otp_detected));
            otpHelper.h = true;
            EditText editText = otpHelper.d.l0;
            if (editText != null) {
                editText.setText(otpHelper.g);
                GAEventManager gaEventManager = otpHelper.f_3;
                // Success is reported only after the text is set, and only when l0 is non-null.
                if (gaEventManager != null) {
                    gaEventManager.isAutoFillSuccess(true);
                }
            }
            otpHelper.d.q0(otpHelper.n);
        } catch (Exception exception) {
            exception.printStackTrace();
            AssistLogs.printLog("EXCEPTION", exception);
        }
    }
}
