package in.peldeto.zennotor.Activities;

import android.widget.Toast;

// Custom runnable class to display toast message
public class ToastRunnable implements Runnable {
    private final String message;
    private final TiffinOrderingDetailActivity activity;

    public ToastRunnable(TiffinOrderingDetailActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
    }
}
