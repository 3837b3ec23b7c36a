/*
 * Keeps the current gRPC Context in a per-thread slot. doAttach swaps in the new context and
 * returns the previous one, which callers later pass back to detach as toRestore. An empty slot
 * reads as Context.ROOT.
 */
package app.rpc;

import io.grpc.Context;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Storage that uses a thread local. */
public final class ThreadLocalContextStorage extends Context.Storage {

    public static final Logger logger =
            Logger.getLogger(ThreadLocalContextStorage.class.getName());
    public static final ThreadLocal<Context> threadLocal = new ThreadLocal<>();

    @Override
    public void detach(Context toDetach, Context toRestore) {
        // A mismatch is only logged, with a stack trace of this detach, and the restore below
        // still happens.
        if (current() != toDetach) {
            logger.log(
                    Level.SEVERE,
                    "Context was not attached when detaching",
                    new Throwable().fillInStackTrace());
        }
        // ROOT is stored as null, so the thread local holds no entry while current() still reports
        // ROOT.
        if (toRestore != Context.ROOT) {
            threadLocal.set(toRestore);
        } else {
            threadLocal.set(null);
        }
    }

    @Override
    public Context doAttach(Context toAttach) {
        Context current = current();
        threadLocal.set(toAttach);
        return current;
    }

    @Override
    public Context current() {
        Context current = threadLocal.get();
        return current == null ? Context.ROOT : current;
    }
}
