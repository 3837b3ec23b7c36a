package easypay.otp.handlers;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import easypay.actions.NewOtpHelper;
import easypay.utils.AssistLogs;

public class OtpSuccessRunnable implements Runnable {
    public final NewOtpHelper otpHelper;
    public final int eventValue;

    public OtpSuccessRunnable(NewOtpHelper newOtpHelper, int eventValue) {
        otpHelper = newOtpHelper;
        this.eventValue = eventValue;
    }

    @Override
    public void run() {
        try {
            AssistLogs.printLog("insideSuccessEvent : Event value passed = " + eventValue, this);
            final NewOtpHelper otpHelper = OtpSuccessRunnable.this.otpHelper;
            try {
                if (otpHelper.b != null) {
                    // Errors from posting the UI update are caught here, so the SMS and element
                    // steps below still run.
                    otpHelper.b.runOnUiThread(new OtpSuccessUiRunnable(otpHelper));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                AssistLogs.printLog("EXCEPTION", exception);
            }
            String permission = Manifest.permission.READ_SMS;
            // Without READ_SMS no message is read, but the three c() calls below still run.
            if (ContextCompat.checkSelfPermission(OtpSuccessRunnable.this.otpHelper.b, permission) ==
                    PackageManager.PERMISSION_GRANTED) {
                // With no READ_OTP entry, existing messages are read unless o is set. Otherwise
                // the READ_OTP entry is handled directly.
                if (OtpSuccessRunnable.this.otpHelper.e.get("READ_OTP") == null) {
                    AssistLogs.printLog("Reading existing messages.", this);
                    NewOtpHelper helper = OtpSuccessRunnable.this.otpHelper;
                    if (!helper.o) {
                        helper.a(helper.b);
                    }
                } else {
                    AssistLogs.printLog("Reading current message.", this);
                    OtpSuccessRunnable.this.otpHelper.c("READ_OTP");
                }
            }
            // These run in this order whatever the permission state. An exception in one skips the
            // rest and is only logged below.
            OtpSuccessRunnable.this.otpHelper.c("SUBMIT_BTN");
            OtpSuccessRunnable.this.otpHelper.c("FILLER_FROM_CODE");
            OtpSuccessRunnable.this.otpHelper.c("RESEND_BUTTON");
        } catch (Exception e) {
            String log = "Any Exception in OTP Flow";
            AssistLogs.printLog(log + e.getMessage(), this);
            e.printStackTrace();
            AssistLogs.printLog("EXCEPTION", e);
        }
    }
}
