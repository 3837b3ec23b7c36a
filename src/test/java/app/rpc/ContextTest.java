/*
 * Exercises the attach and detach bookkeeping of ThreadLocalContextStorage and the cancellation
 * done by TimeoutCancelRunnable, checking results with assertions and side effects through the
 * records the storage class's logger emits. A handler added before each test and removed after it
 * collects those records, so every test starts with an empty list and can assert exactly how many
 * SEVERE entries its steps produced.
 */
package app.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.grpc.Context;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** ThreadLocalContextStorage and TimeoutCancelRunnable. */
public class ContextTest {

    /**
     * CopyOnWriteArrayList lets the handler append from whichever thread logs while the test
     * thread reads.
     */
    final List<LogRecord> logged = new CopyOnWriteArrayList<>();
    final Handler handler =
            new Handler() {
                @Override
                public void publish(LogRecord record) {
                    logged.add(record);
                }

                @Override
                public void flush() {}

                @Override
                public void close() {}
            };

    @Before
    public void setUp() {
        // The logger is static, so the handler must be removed in tearDown or it would keep
        // feeding the lists of later test instances.
        ThreadLocalContextStorage.logger.addHandler(handler);
    }

    @After
    public void tearDown() {
        ThreadLocalContextStorage.logger.removeHandler(handler);
    }

    @Test
    public void storageAttachesAndDetaches() {
        ThreadLocalContextStorage storage = new ThreadLocalContextStorage();
        Context.Key<String> key = Context.key("k");
        Context first = Context.ROOT.withValue(key, "first");
        Context second = first.withValue(key, "second");

        // A thread that has attached nothing reads as ROOT, and doAttach returns the context it
        // replaced, which is what a later detach must restore.
        assertSame(Context.ROOT, storage.current());
        assertSame(Context.ROOT, storage.doAttach(first));
        assertSame(first, storage.doAttach(second));
        assertSame(second, storage.current());
        // Detaching the current context back to its predecessor is the matching case and logs
        // nothing.
        storage.detach(second, first);
        assertSame(first, storage.current());
        assertTrue(logged.isEmpty());

        // A mismatched detach is logged and still restores; ROOT is stored as null.
        storage.detach(second, Context.ROOT);
        assertEquals(1, logged.size());
        assertEquals(Level.SEVERE, logged.get(0).getLevel());
        assertSame(Context.ROOT, storage.current());
        assertNull(ThreadLocalContextStorage.threadLocal.get());
    }

    @Test
    public void timeoutCancelsWithTimeoutException() {
        Context.CancellableContext context = Context.ROOT.withCancellation();
        List<Throwable> causes = new CopyOnWriteArrayList<>();
        // Runnable::run makes the listener run inside the cancel itself, so causes is filled
        // before the assertions read it.
        context.addListener(c -> causes.add(c.cancellationCause()), Runnable::run);

        new TimeoutCancelRunnable(context).run();

        assertTrue(context.isCancelled());
        assertEquals(1, causes.size());
        assertTrue(causes.get(0) instanceof TimeoutException);
        assertEquals("context timed out", causes.get(0).getMessage());
        assertTrue(logged.isEmpty());
    }

    @Test
    public void failingCancelIsLoggedNotThrown() {
        // Cancel throws when the context's pending deadline cannot be cancelled.
        IllegalStateException failure = new IllegalStateException("deadline cancel failed");
        // Every method on this proxy throws, so cancelling the deadline's scheduled future fails.
        ScheduledFuture<?> future =
                (ScheduledFuture<?>)
                        Proxy.newProxyInstance(
                                getClass().getClassLoader(),
                                new Class<?>[] {ScheduledFuture.class},
                                (proxy, method, args) -> {
                                    throw failure;
                                });
        // Every scheduler call returns that future, so it becomes the deadline's scheduled task;
        // the one-hour delay never elapses in the test, and only the explicit run cancels the
        // context.
        ScheduledExecutorService scheduler =
                (ScheduledExecutorService)
                        Proxy.newProxyInstance(
                                getClass().getClassLoader(),
                                new Class<?>[] {ScheduledExecutorService.class},
                                (proxy, method, args) -> future);
        Context.CancellableContext context =
                Context.ROOT.withDeadlineAfter(1, TimeUnit.HOURS, scheduler);

        new TimeoutCancelRunnable(context).run();

        // The context still ends up cancelled, and the future's exception surfaces only as the
        // thrown value of the single SEVERE record.
        assertTrue(context.isCancelled());
        assertEquals(1, logged.size());
        assertEquals(Level.SEVERE, logged.get(0).getLevel());
        assertSame(failure, logged.get(0).getThrown());
    }
}
