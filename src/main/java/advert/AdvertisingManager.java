package advert;

import android.text.TextUtils;
import android.util.Log;

import com.quanoto.modules.boot.splash.SplashAdvertise;

import java.io.File;

/**
 * Holds the start-up advertisement that the advertising page is to show, and the local copies of
 * its creatives. There is no ad server here: nothing is fetched or downloaded, so by default no
 * advertisement is set and no creative is cached, and the advertising page closes at once.
 */
public final class AdvertisingManager {

    private static final String TAG = "AdvertisingManager";

    private static SplashAdvertise sAdvertise;

    private AdvertisingManager() {
    }

    public static synchronized SplashAdvertise getAdvertise() {
        return sAdvertise;
    }

    /**
     * Sets the advertisement for the next showing; null clears it (the page does so once shown).
     */
    public static synchronized void setAdvertise(SplashAdvertise advertise) {
        sAdvertise = advertise;
    }

    /**
     * Path of the downloaded copy of the creative at url, or null when there is none. A url that
     * already names a local file is returned when that file exists.
     */
    public static String getLocalPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (path.startsWith("/") && new File(path).isFile()) {
            return path;
        }
        return null;
    }

    /**
     * Notes what the user did with an advertisement (show, clickad, jump, overtime) at time (ms).
     */
    public static void recordAction(String adId, String action, String time) {
        Log.d(TAG, "ad " + adId + " " + action + " at " + time);
    }

    /**
     * The app went to the background: a shown advertisement is not shown again on return.
     */
    public static void onAppBackground() {
        setAdvertise(null);
    }
}
