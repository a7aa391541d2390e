// Stand-in for the service locator of the Ariver mini-app kernel (com.alibaba.ariver).
// Registered instances and lazy getters are served as set; an interface that nobody registered is
// answered by a do-nothing implementation (null, false, 0 for every call), except the environment
// and executor services, which get plain working implementations, so that callers keep running.
package com.alibaba.ariver.kernel.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class RVProxy {

    public interface LazyGetter<T> {
        T get();
    }

    public interface Printer {
        void print(String msg);
    }

    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> GETTERS = new ConcurrentHashMap<>();
    private static volatile Printer sPrinter;
    private static volatile Context sContext;

    private RVProxy() {
    }

    /** The application context that the default environment service answers with. */
    public static void setApplicationContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static <T> void set(Class<T> clazz, T instance) {
        if (instance == null) {
            INSTANCES.remove(clazz);
        } else {
            INSTANCES.put(clazz, instance);
        }
    }

    public static <T> void setLazy(Class<T> clazz, LazyGetter<T> getter) {
        GETTERS.put(clazz, getter);
    }

    public static Printer getPrinter() {
        return sPrinter;
    }

    public static void setPrinter(Printer printer) {
        sPrinter = printer;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance != null) {
            return (T) instance;
        }
        LazyGetter<?> getter = GETTERS.get(clazz);
        if (getter != null) {
            instance = getter.get();
        } else if (clazz == RVEnvironmentService.class) {
            instance = new DefaultEnvironment();
        } else if (clazz == RVExecutorService.class) {
            instance = new DefaultExecutors();
        } else if (clazz.isInterface()) {
            instance = Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, NO_OP);
        } else {
            try {
                instance = clazz.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        if (instance != null) {
            INSTANCES.put(clazz, instance);
        }
        return (T) instance;
    }

    private static final InvocationHandler NO_OP = new InvocationHandler() {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "RVProxy.NoOp";
                }
            }
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class || r == short.class || r == byte.class) {
                return 0;
            }
            if (r == long.class) {
                return 0L;
            }
            if (r == float.class) {
                return 0f;
            }
            if (r == double.class) {
                return 0d;
            }
            if (r == char.class) {
                return '\0';
            }
            return null;
        }
    };

    private static final class DefaultEnvironment implements RVEnvironmentService {
        @Override
        public android.app.Application getApplicationContext() {
            return (android.app.Application) sContext;
        }

        @Override
        public Resources getResources(String bundleName) {
            return sContext == null ? null : sContext.getResources();
        }

        @Override
        public WeakReference<Activity> getTopActivity() {
            return new WeakReference<>(null);
        }

        @Override
        public String defaultPlatform() {
            return "ANDROID";
        }

        @Override
        public String convertPlatform(String origin) {
            return origin == null ? defaultPlatform() : origin;
        }
    }

    private static final class DefaultExecutors implements RVExecutorService {
        private final ScheduledExecutorService pool = Executors.newScheduledThreadPool(2);
        private final Executor ui = new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };

        @Override
        public Executor getExecutor(ExecutorType type) {
            return type == ExecutorType.UI ? ui : pool;
        }

        @Override
        public ScheduledExecutorService getScheduledExecutor() {
            return pool;
        }
    }
}
