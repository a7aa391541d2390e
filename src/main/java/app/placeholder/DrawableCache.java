package app.placeholder;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.LruCache;

/**
 * Keeps the placeholder drawables already made for image URLs, so each URL's placeholder is
 * created once (ImageLoaderManager.setPlaceholder).
 */
public class DrawableCache {
    private static final int MAX_ENTRIES = 64;
    private static final LruCache<String, BitmapDrawable> CACHE = new LruCache<>(MAX_ENTRIES);

    private DrawableCache() {
    }

    public static BitmapDrawable getDrawable(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return CACHE.get(url);
    }

    public static void putDrawable(String url, BitmapDrawable drawable) {
        if (TextUtils.isEmpty(url) || drawable == null) {
            return;
        }
        CACHE.put(url, drawable);
    }
}
