/*
 * Logs the user out when the dialog button is pressed. It clears the fragment's stored
 * preferences, unsubscribes from the "global_asian" messaging topic, opens the login screen and
 * finishes the current activity.
 */
package app.cart.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import in.peldeto.zennotor.Activities.LoginActivity;
import in.peldeto.zennotor.Fragment.OtherFragment;

public final class LogoutListener implements DialogInterface.OnClickListener
{

    public final OtherFragment.LogoutClickListener clickListener;

    public LogoutListener(OtherFragment.LogoutClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        clickListener.fragment.prefsEditor.clear()
        .apply();

        FirebaseMessaging.getInstance().unsubscribeFromTopic("global_asian");
        // The clear-task and new-task flags drop the existing back stack, so pressing back on the
        // login screen cannot return to the logged-in screens.
        clickListener.fragment.startActivity(new Intent(clickListener.fragment.requireContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        clickListener.fragment.requireActivity().finish();
    }

}
