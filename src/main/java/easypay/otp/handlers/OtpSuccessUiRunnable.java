// Shows the assist panel on the UI thread once the OTP page is found (OtpSuccessRunnable posts it).
package easypay.otp.handlers;

import android.view.View;

import easypay.actions.NewOtpHelper;

public class OtpSuccessUiRunnable implements Runnable {
    public final NewOtpHelper otpHelper;

    public OtpSuccessUiRunnable(NewOtpHelper otpHelper) {
        this.otpHelper = otpHelper;
    }

    @Override
    public void run() {
        // Does nothing while d or its O is null, so an early run is harmless; otherwise it only
        // changes O's visibility, so running it twice gives the same result.
        if (otpHelper.d != null && otpHelper.d.O != null) {
            otpHelper.d.O.setVisibility(View.VISIBLE);
        }
    }
}
