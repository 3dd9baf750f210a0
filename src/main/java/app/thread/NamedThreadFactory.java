/*
 * Builds threads from the JVM default factory, so they keep its non-daemon status and normal
 * priority, then overrides each thread's name.
 */
package app.thread;

import common.Validation;

import engine.RunnableWrapper;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory that wraps each runnable and gives every created thread the same name.
 */
public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory;
    public final String name;

    public NamedThreadFactory(String name) {
        this.defaultFactory = Executors.defaultThreadFactory();
        // A null name is rejected here, before any thread can be made.
        Validation.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        RunnableWrapper wrapperRunnable = new RunnableWrapper(runnable, 1);

        Thread thread = defaultFactory.newThread(wrapperRunnable);
        // This replaces the pool and thread number name set by the default factory, so threads
        // from one factory cannot be told apart by name.
        thread.setName(name);

        return thread;
    }
}
