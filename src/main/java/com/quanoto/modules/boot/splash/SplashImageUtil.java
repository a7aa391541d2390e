package com.quanoto.modules.boot.splash;

import android.net.Uri;
import android.text.TextUtils;

import advert.AdvertisingManager;

import java.util.Locale;

/**
 * Local copies of the images that the start-up and activity banners show: whether an image at a
 * url is already on the device and where. The copies are the ones {@link AdvertisingManager} keeps.
 */
public final class SplashImageUtil {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private SplashImageUtil() {
    }

    /**
     * Path of the local copy of the image at url, or null when there is none.
     */
    public static String getImagePath(String url) {
        return AdvertisingManager.getLocalPath(url);
    }

    public static boolean isImageCached(String url) {
        return getImagePath(url) != null;
    }

    /**
     * Whether url names an image file (by the suffix of its path, query left out).
     */
    public static boolean isImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = path.toLowerCase(Locale.ENGLISH);
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
