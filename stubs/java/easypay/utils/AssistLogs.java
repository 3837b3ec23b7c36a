// Stand-in for the easypay assist SDK's AssistLogs (no registry serves it): writes the assist
// logs to the Android log, exceptions with their stack trace.
package easypay.utils;

import android.util.Log;

public class AssistLogs {
    private static final String TAG = "EasypayAssist";

    public static void printLog(String message, Object source) {
        if (source instanceof Throwable) {
            Log.e(TAG, message, (Throwable) source);
        } else {
            Log.d(TAG, source.getClass().getName() + ": " + message);
        }
    }
}
