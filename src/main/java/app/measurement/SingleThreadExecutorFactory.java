/*
 * Builds a one-thread executor whose worker exits after 60 seconds idle and is recreated when more
 * work arrives; tasks queue without limit and run in submission order.
 */
package app.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class SingleThreadExecutorFactory implements ExecutorFactory {
    SingleThreadExecutorFactory() {
    }

    public static final ExecutorService createExecutor(int synthA, ThreadFactory threadFactory, int synthC) {
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        tpe.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor, so callers cannot change its pool sizes or
        // timeout.
        return Executors.unconfigurableExecutorService(tpe);
    }

    @Override
    public final ExecutorService newExecutor(ThreadFactory threadFactory, int flags) {
        return createExecutor(1, threadFactory, 1);
    }
}
