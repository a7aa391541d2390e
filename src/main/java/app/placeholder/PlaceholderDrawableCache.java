package app.placeholder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import app.util.AppContextHolder;

/**
 * Remembers the images that finished loading (ImageLoaderManager puts them here by URL) and makes
 * placeholders from them: the next load of the same URL shows the last picture while it loads.
 */
public class PlaceholderDrawableCache {
    private static final int MAX_ENTRIES = 32;
    private static final LruCache<String, Drawable> LOADED = new LruCache<>(MAX_ENTRIES);

    private PlaceholderDrawableCache() {
    }

    public static void putPlaceholder(String url, Drawable drawable) {
        if (TextUtils.isEmpty(url) || drawable == null) {
            return;
        }
        LOADED.put(url, drawable);
    }

    /**
     * A bitmap copy of the image last loaded for this URL; null when there is none.
     */
    public static BitmapDrawable createPlaceholder(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Drawable loaded = LOADED.get(url);
        if (loaded == null) {
            return null;
        }
        if (loaded instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) loaded).getBitmap();
            return bitmap == null ? null : newDrawable(bitmap);
        }
        int width = loaded.getIntrinsicWidth();
        int height = loaded.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        loaded.setBounds(0, 0, width, height);
        loaded.draw(canvas);
        return newDrawable(bitmap);
    }

    private static BitmapDrawable newDrawable(Bitmap bitmap) {
        if (AppContextHolder.context != null) {
            return new BitmapDrawable(AppContextHolder.context.getResources(), bitmap);
        }
        return new BitmapDrawable(bitmap);
    }
}
