/*
 * Abstracts creating an ExecutorService from a ThreadFactory and an int of flags, so the
 * implementation can be swapped.
 */
package app.measurement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

public interface ExecutorFactory {
    ExecutorService newExecutor(ThreadFactory threadFactory, int flags);
}
