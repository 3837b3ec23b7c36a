/*
 * An alert action handler whose click does nothing; INSTANCE holds no state, so one shared copy
 * serves every alert action that needs no follow-up.
 */
package app.zennotor.network;

import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;

public final class NoOpAlertListener implements AlertActionListener {
   public static final NoOpAlertListener INSTANCE = new NoOpAlertListener();

   public NoOpAlertListener() {
   }

   @Override
   public final void onActionClick(AlertAction action) {
   }
}
