/*
 * Lazily builds one shared DiagnosisProvider by reflectively calling the no-arg constructor of a
 * class named by string. It initializes the provider with the application Context before caching
 * it. Any failure switches the loader off for good. The Context comes from setAppContext or,
 * failing that, from ActivityThread through reflection. Both lookups use double-checked locking on
 * the class object.
 */
package network.diagnosis.loader;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NetworkDiagnosisLoader {

    public static volatile DiagnosisProvider provider;

    public static volatile Context appContext;

    /**
     * Once false, getProvider returns null straight away and never retries.
     */
    public static boolean enabled = true;

    public static DiagnosisProvider getProvider() {
        if (!enabled) {
            return null;
        }

        if (provider != null) {
            return provider;
        }

        synchronized (NetworkDiagnosisLoader.class) {
            if (provider != null) {
                return provider;
            }

            // Any Throwable, such as a missing class or a failure inside initialize, leaves
            // provider null and sets enabled to false.
            try {
                Class<?> manager_class = Class.forName("com.network.diagnosis.NetworkDiagnosisCenter");
                Constructor<?> declaredConstructor = manager_class.getDeclaredConstructor();
                declaredConstructor.setAccessible(true);
                DiagnosisProvider created = (DiagnosisProvider) declaredConstructor.newInstance();
                created.initialize(getAppContext());
                // Assigned only after initialize returns, so the unlocked fast path never sees an
                // uninitialized provider.
                provider = created;
            } catch (Throwable e) {
                enabled = false;
            }
        }
        return provider;
    }


    /**
     * 自动获得全局Application
     */
    public static Context getAppContext() {
        if (appContext != null) {
            return appContext;
        }

        synchronized (NetworkDiagnosisLoader.class) {
            if (appContext != null) {
                return appContext;
            }

            try {
                // A failure here only prints the error; appContext stays null and the next call
                // tries again.
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method getApplication = activityThread.getMethod("currentActivityThread");
                Object currentActivityThread = getApplication.invoke(activityThread);
                Method getApplic = currentActivityThread.getClass().getMethod("getApplication");
                appContext = (Context) getApplic.invoke(currentActivityThread);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return appContext;
        }
    }

    /**
     * 手动指定Application
     */
    public static void setAppContext(Context appContext) {
        // A null argument is ignored, so a context already set is never cleared.
        if (appContext == null) {
            return;
        }
        NetworkDiagnosisLoader.appContext = appContext;
    }

}
