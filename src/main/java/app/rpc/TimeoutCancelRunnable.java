/*
 * A Runnable that, when run, cancels the given cancellable context with a TimeoutException as the
 * cause.
 */
package app.rpc;

import io.grpc.Context;

import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

/** Cancels a context with a timeout cause, logging if the cancellation itself throws. */
public final class TimeoutCancelRunnable implements Runnable {

    @Override
    public void run() {
        try {
            context.cancel(new TimeoutException("context timed out"));
        } catch (Throwable ex) {
            ThreadLocalContextStorage.logger.log(
                    Level.SEVERE,
                    "Cancel threw an exception, which should not happen",
                    ex);
        }
    }

    public TimeoutCancelRunnable(Context.CancellableContext context) {
        this.context = context;
    }

    public final Context.CancellableContext context;

}
