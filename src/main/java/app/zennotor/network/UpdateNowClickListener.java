/*
 * Dialog button handler that builds a store-details URL from the fixed package id and starts an
 * ACTION_VIEW intent from the Home activity it reaches through its owner; any exception, such as
 * no app able to handle the URL, is printed and swallowed.
 */
package app.zennotor.network;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's Play Store page, using the home screen held by the owner as the launching
 * context.
 */
public final class UpdateNowClickListener implements DialogInterface.OnClickListener {
    public final HomeUpdateResponseListener owner;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            String storeUrl = "https://play.google.com/store/apps/details?id=" + "in.peldeto.zennotor";
            owner.home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public UpdateNowClickListener(HomeUpdateResponseListener homeUpdateResponseListener) {
        this.owner = homeUpdateResponseListener;
    }
}
