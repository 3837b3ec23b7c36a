// Stand-in for the easypay assist SDK's GAEventManager (no registry serves it): the analytics
// service is not rebuilt, so its events go to the assist log.
package easypay.actions;

import easypay.utils.AssistLogs;

public class GAEventManager {

    public void isAutoFillSuccess(boolean success) {
        AssistLogs.printLog("OTP autofill success: " + success, this);
    }
}
