package app.zennotor.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Objects;

/**
 * Opens the app's Play Store page, using the home screen held by the owner as the launching
 * context.
 */
public final class RateAppClickListener implements DialogInterface.OnClickListener {
    public final HomeUpdateResponseListener owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomeUpdateResponseListener homeUpdateResponseListener = this.owner;
        // Throws NullPointerException if the listener was built with a null owner.
        Objects.requireNonNull(homeUpdateResponseListener);

        try {
            String apply = "https://play.google.com/store/apps/details?id=" + "in.peldeto.zennotor";
            homeUpdateResponseListener.home.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(apply)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public RateAppClickListener(HomeUpdateResponseListener homeUpdateResponseListener) {
        this.owner = homeUpdateResponseListener;
    }
}
