/*
 * Countdown that does nothing on its ticks and, when it ends, closes the progress dialog of the
 * activity behind its FoodMenuResponseListener owner.
 */
package app.zennotor.network;

import android.os.CountDownTimer;

public class LoadingDismissTimer extends CountDownTimer {
    public final FoodMenuResponseListener owner;

    public LoadingDismissTimer(FoodMenuResponseListener foodMenuResponseListener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = foodMenuResponseListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // There is no null check here, so the dialog must exist; the listener checks this before
        // starting the timer.
        this.owner.activity.progressDialog.dismiss();
    }
}
