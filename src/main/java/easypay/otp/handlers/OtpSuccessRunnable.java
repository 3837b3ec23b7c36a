/*
 * Runs the OTP success step for an event value. It logs the value and posts an
 * OtpSuccessUiRunnable to b's UI thread. When READ_SMS is granted, it then picks between
 * c("READ_OTP") and a(b). Finally it calls c for the submit, filler and resend keys, and the outer
 * catch logs any failure and skips the remaining calls.
 */
package easypay.otp.handlers;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import easypay.actions.NewOtpHelper;
import easypay.utils.AssistLogs;

public class OtpSuccessRunnable implements Runnable {
    public final NewOtpHelper otpHelper;
    public final int eventValue;

    public OtpSuccessRunnable(NewOtpHelper otpHelper, int eventValue) {
        this.otpHelper = otpHelper;
        this.eventValue = eventValue;
    }

    @Override
    public void run() {
        try {
            AssistLogs.printLog("insideSuccessEvent : Event value passed = " + eventValue, this);
            // The UI post has its own try, so a failure there still lets the permission check and
            // the c calls run.
            try {
                if (otpHelper.b != null) {
                    otpHelper.b.runOnUiThread(new OtpSuccessUiRunnable(otpHelper));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                AssistLogs.printLog("EXCEPTION", exception);
            }
            if (ContextCompat.checkSelfPermission(otpHelper.b, Manifest.permission.READ_SMS) ==
                    PackageManager.PERMISSION_GRANTED) {
                // With no READ_OTP entry in e, existing messages are read via a(b) unless o is
                // already true; otherwise c handles READ_OTP.
                if (otpHelper.e.get("READ_OTP") == null) {
                    AssistLogs.printLog("Reading existing messages.", this);
                    if (!otpHelper.o) {
                        otpHelper.a(otpHelper.b);
                    }
                } else {
                    AssistLogs.printLog("Reading current message.", this);
                    otpHelper.c("READ_OTP");
                }
            }
            otpHelper.c("SUBMIT_BTN");
            otpHelper.c("FILLER_FROM_CODE");
            otpHelper.c("RESEND_BUTTON");
        } catch (Exception e) {
            AssistLogs.printLog("Any Exception in OTP Flow" + e.getMessage(), this);
            e.printStackTrace();
            AssistLogs.printLog("EXCEPTION", e);
        }
    }
}
