/*
 * A dialog button handler that only dismisses the dialog it was clicked in; INSTANCE holds no
 * state, so one shared copy serves every dialog.
 */
package app.zennotor.network;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
   public static final DismissDialogListener INSTANCE = new DismissDialogListener();

   public DismissDialogListener() {
   }

   @Override
   public final void onClick(DialogInterface dialog, int id) {
      dialog.dismiss();
   }
}
