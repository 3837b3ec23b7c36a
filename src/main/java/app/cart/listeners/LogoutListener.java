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
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        OtherFragment.LogoutClickListener listener = this.clickListener;
        // Clears every stored preference before leaving, so nothing of the session survives
        // logout.
        listener.OuterMost.prefsEditor.clear()
        .apply();

        // Stops topic pushes for this device after logout.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("global_asian");
        // CLEAR_TASK with NEW_TASK empties the back stack, so Back cannot return to logged-in
        // screens.
        listener.OuterMost.startActivity(new Intent(listener.OuterMost.requireContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        listener.OuterMost.requireActivity().finish();
    }

}
