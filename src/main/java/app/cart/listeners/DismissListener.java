/*
 * A stateless dialog button handler that only dismisses the dialog, so one shared INSTANCE can
 * serve every dialog.
 */
package app.cart.listeners;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener
{
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        dialogInterface.dismiss();
    }
}
