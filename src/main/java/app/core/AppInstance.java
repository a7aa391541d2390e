package app.core;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * The running application, set by whoever creates it first; AppContextHolder reads it.
 */
public class AppInstance {

    @SuppressLint("StaticFieldLeak")
    public static Application application;
}
