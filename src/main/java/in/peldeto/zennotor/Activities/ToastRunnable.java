package in.peldeto.zennotor.Activities;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the message as a long toast using the activity's base context. It is run through
 * runOnUiThread by AddMoneyActivity, FoodOrderFinalActivity and TiffinOrderingDetailActivity.
 */
public class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String message;

    public ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
    }
}
