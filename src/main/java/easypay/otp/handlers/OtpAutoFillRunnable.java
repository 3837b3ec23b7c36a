package easypay.otp.handlers;

import android.widget.EditText;

import easypay.actions.GAEventManager;
import easypay.actions.NewOtpHelper;
import easypay.utils.AssistLogs;

import paytm.assist.easypay.easypay.R;

public class OtpAutoFillRunnable implements Runnable {
    public final NewOtpHelper otpHelper;

    public OtpAutoFillRunnable(NewOtpHelper newOtpHelper) {
        otpHelper = newOtpHelper;
    }

    @Override
    public void run() {
        try {
            OtpAutoFillRunnable.this.otpHelper.d.p0(OtpAutoFillRunnable.this.otpHelper.b.getString(R.string.otp_detected));
            // h is set before the field is filled, even when l0 is null.
            OtpAutoFillRunnable.this.otpHelper.h = true;
            EditText editText = OtpAutoFillRunnable.this.otpHelper.d.l0;
            if (editText != null) {
                editText.setText(OtpAutoFillRunnable.this.otpHelper.g);
                // The autofill success event is sent only when both the field and the event
                // manager exist.
                GAEventManager gaEventManager = OtpAutoFillRunnable.this.otpHelper.f_3;
                if (gaEventManager != null) {
                    gaEventManager.isAutoFillSuccess(true);
                }
            }
            final NewOtpHelper otpHelper = OtpAutoFillRunnable.this.otpHelper;
            // Runs only if the steps above did not throw. Any exception is only logged.
            otpHelper.d.q0(otpHelper.n);
        } catch (Exception exception) {
            exception.printStackTrace();
            AssistLogs.printLog("EXCEPTION", exception);
        }
    }
}
