/*
 * Android CountDownTimer that drives an OTP resend countdown on two text views. On each tick it
 * writes the remaining time as mm:ss into counter_run; when it ends, it hides that view and shows
 * resendotp. Nothing happens until start() is called, and the views are fixed at construction.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import in.peldeto.zennotor.Activities.LoginActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class OtpCountdownTimer extends CountDownTimer {
    public final TextView resendotp, counter_run;

    public OtpCountdownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        // This takes the activity's views when the timer is built, so they must already be set on
        // LoginActivity by then.
        this(activity.resendotp, activity.counter_run, millisInFuture, countDownInterval);
    }

    /** Also counts down Home's verify-mobile dialog. */
    public OtpCountdownTimer(TextView resendotp, TextView counter_run, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.resendotp = resendotp;
        this.counter_run = counter_run;
    }

    /**
     * When time runs out, the countdown hides and the resend option appears.
     */
    @Override
    public void onFinish() {
        // Only visibility changes here; the last mm:ss text stays in counter_run while it is
        // hidden.
        resendotp.setVisibility(View.VISIBLE);
        counter_run.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long millisUntilFinished) {
        // Shows mm:ss. For example, 95000 ms gives 1 minute and 95 % 60 = 35 seconds, so "01:35".
        // Minutes wrap at 60.
        String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
        counter_run.setText(hms);
    }
}
