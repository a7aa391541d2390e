/*
 * Holds the process Application, preferring one given to setApplication and otherwise falling back
 * to AppContextHolder.application.
 */
package app.context;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import app.util.AppContextHolder;

public class AppGlobals {
    @SuppressLint("StaticFieldLeak")
    public static Application application;

    public static Application getApplication() {
        if (application != null) {
            return application;
        }
        return AppContextHolder.application;
    }

    public static void setApplication(Application application) {
        AppGlobals.application = application;
    }

    public static Context getAppContext() {
        // If getApplication returns null this throws; the exception is printed and the holder's
        // application, possibly null, is returned.
        try {
            return getApplication().getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
            return AppContextHolder.application;
        }
    }

}
