// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: a small chain of steps run off the calling thread, on a new thread or on one shared serial
// thread (optionally after a delay). Each step gets the result of the one before.
package com.taobao.pha.core.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class WorkFlow {

    private static final ScheduledExecutorService SERIAL = Executors.newSingleThreadScheduledExecutor();

    public interface Action<I, O> {
        O call(I data);
    }

    public interface EndAction<I> {
        void end(I data);
    }

    public static final class Work<T> {
        private final List<Action<Object, Object>> steps;
        private boolean newThread;
        private boolean serial;
        private long delayMillis;

        private Work(List<Action<Object, Object>> steps) {
            this.steps = steps;
        }

        public static Work<Void> make() {
            return new Work<Void>(new ArrayList<Action<Object, Object>>());
        }

        public Work<T> runOnNewThread() {
            newThread = true;
            serial = false;
            return this;
        }

        public Work<T> runOnSerialTask(long delayMillis) {
            serial = true;
            newThread = false;
            this.delayMillis = delayMillis;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <R> Work<R> next(Action<T, R> action) {
            steps.add((Action<Object, Object>) (Action<?, ?>) action);
            Work<R> next = new Work<R>(steps);
            next.newThread = newThread;
            next.serial = serial;
            next.delayMillis = delayMillis;
            return next;
        }

        public Work<Void> next(final EndAction<T> action) {
            return next(new Action<T, Void>() {
                @Override
                public Void call(T data) {
                    action.end(data);
                    return null;
                }
            });
        }

        /** Starts the chain. */
        public void flow() {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Object data = null;
                    for (Action<Object, Object> step : steps) {
                        data = step.call(data);
                    }
                }
            };
            if (serial) {
                SERIAL.schedule(run, delayMillis, TimeUnit.MILLISECONDS);
            } else if (newThread) {
                new Thread(run, "pha-workflow").start();
            } else {
                run.run();
            }
        }
    }

    private WorkFlow() {
    }
}
