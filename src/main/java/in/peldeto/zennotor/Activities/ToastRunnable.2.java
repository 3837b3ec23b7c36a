package in.peldeto.zennotor.Activities;

import android.widget.Toast;

public class ToastRunnable implements Runnable {

    public final FoodOrderFinalActivity activity;
    public final String message;

    public ToastRunnable(FoodOrderFinalActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
    }
}
