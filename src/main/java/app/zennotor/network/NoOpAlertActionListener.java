/*
 * Alert action listener that ignores every click. Callers can share the single INSTANCE instead of
 * creating one per action.
 */
package app.zennotor.network;

import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;

public final class NoOpAlertActionListener implements AlertActionListener {
    public static final NoOpAlertActionListener INSTANCE = new NoOpAlertActionListener();

    @Override
    public final void onActionClick(AlertAction action) {
        // no-op
    }
}
