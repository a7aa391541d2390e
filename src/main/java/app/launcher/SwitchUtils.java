package app.launcher;

import android.os.Environment;

import java.io.File;

/**
 * Debug switches turned on by dropping a marker file into external storage.
 */
public final class SwitchUtils {

    private SwitchUtils() {
    }

    /**
     * True when the marker file named by path exists in the external storage root.
     */
    public static boolean isSwitchOn(String path) {
        try {
            return new File(Environment.getExternalStorageDirectory(), path).exists();
        } catch (Throwable e) {
            return false;
        }
    }
}
