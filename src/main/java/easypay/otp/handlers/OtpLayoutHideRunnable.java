/*
 * Hides the RelativeLayout in otpHelper.d's O field and logs the given reason, but only while d
 * exists and is resumed.
 */
package easypay.otp.handlers;

import android.view.View;
import android.widget.RelativeLayout;

import easypay.actions.NewOtpHelper;
import easypay.utils.AssistLogs;

public class OtpLayoutHideRunnable implements Runnable {
    public final NewOtpHelper otpHelper;
    public final String reason;

    public OtpLayoutHideRunnable(NewOtpHelper otpHelper, String reason) {
        this.otpHelper = otpHelper;
        this.reason = reason;
    }

    @Override
    public void run() {
        // If d is null or not resumed, nothing is logged or hidden, so the layout keeps its
        // current visibility.
        if (otpHelper.d != null && otpHelper.d.isResumed()) {
            AssistLogs.printLog("Show Log Called :" + "Minimizing Assist" + ":Reason = " + reason, this);
            RelativeLayout relativeLayout = otpHelper.d.O;
            if (relativeLayout != null) {
                relativeLayout.setVisibility(View.GONE);
            }
        }
    }
}
