/*
 * Resolves an ordered list of font family names to the first Typeface that can be loaded. Each
 * name is first looked up in a registry filled by registerFont. A registered source is parsed as a
 * Uri and loaded from assets or from an Android font resource. An unregistered name falls back to
 * the built-in serif, sans-serif and monospace faces. The registry and the asset cache each guard
 * themselves with their own lock.
 */
package com.taobao.tixel.android.graphics;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;

import com.taobao.taopai.tracking.Tracker;

import java.io.File;
import java.util.HashMap;

import android.util.LruCache;

public class DefaultTypefaceResolver extends TypefaceResolver {

    /**
     * Keeps at most four asset typefaces, keyed by the asset path given to createFromAsset, since
     * LruCache's default sizeOf counts each entry as one.
     */
    private final LruCache<String, Typeface> assetTypefaceCache = new LruCache<String, Typeface>(4);

    private final Context context;

    private final HashMap<String, String> registry = new HashMap<String, String>();

    private final Tracker tracker;

    public DefaultTypefaceResolver(Context context, Tracker tracker) {
        this.context = context;
        this.tracker = tracker;
    }

    private Typeface loadFont(String family) {
        // <font-family>
        String src;
        // Locked because registerFont may write to the map from another thread.
        synchronized (this.registry) {
            src = this.registry.get(family);
        }

        // <web-font>
        if (null != src) {
            // A registered name that fails to load yields null and skips the generic switch, so
            // "serif" registered to a bad source does not fall back to Typeface.SERIF.
            try {
                return loadTypefaceByUri(src);
            } catch (Exception e) {
                return null;
            }
        }

        // <generic-families>
        switch (family) {
            case "serif":
                return Typeface.SERIF;

            case "sans-serif":
                return Typeface.SANS_SERIF;

            case "monospace":
                return Typeface.MONOSPACE;

            default:
                return null;
        }
    }

    private Typeface loadTypefaceByUri(String uri) throws Exception {
        // <relative-url>
        Uri srcUri = Uri.parse(uri);
        // A relative source such as "fonts/a.ttf" is used unchanged as an asset path.
        if (srcUri.isRelative()) {
            String path = srcUri.getPath();
            if (null != path) {
                return loadTypefaceFromAsset(path);
            }
            return null;
        }

        // <absolute-src>
        String scheme = srcUri.getScheme();
        if (null != scheme) {
            String path = srcUri.getPath();
            switch (scheme) {
                case "assets":
                    if (path.startsWith(File.separator)) {
                        path = path.substring(1);
                    }
                    return loadTypefaceFromAsset(path);

                // The path of an android.resource Uri must be a numeric resource id, for example
                // "/123" becomes id 123.
                case ContentResolver.SCHEME_ANDROID_RESOURCE:
                    return loadTypefaceFromResource(path);

                default:
                    return null;
            }
        }

        return null;
    }

    private Typeface loadTypefaceFromAsset(String path) throws Exception {
        Typeface typeface;

        // The lookup and the insert are locked separately and creation runs outside the lock, so
        // two threads that miss the same path may both create a typeface, and the last put wins.
        synchronized (this.assetTypefaceCache) {
            typeface = this.assetTypefaceCache.get(path);
            if (null != typeface) {
                return typeface;
            }
        }

        AssetManager am = this.context.getAssets();
        typeface = Typeface.createFromAsset(am, path);
        synchronized (this.assetTypefaceCache) {
            this.assetTypefaceCache.put(path, typeface);
        }
        return typeface;
    }

    private Typeface loadTypefaceFromResource(String path) {
        if (path.startsWith(File.separator)) {
            path = path.substring(1);
        }

        // A non-numeric path throws NumberFormatException, which loadFont turns into null.
        int resId = Integer.parseInt(path);
        return androidx.core.content.res.ResourcesCompat.getFont(this.context, resId);
    }

    @Override
    public Typeface getTypeface(String[] familyStack) {
        if (null == familyStack) {
            return null;
        }

        // Names are tried in order and null entries are skipped, so {"MyFont", "serif"} yields
        // Typeface.SERIF when MyFont is not registered.
        for (String familyName : familyStack) {
            if (null == familyName) {
                continue;
            }

            Typeface typeface = loadFont(familyName);
            if (null != typeface) {
                return typeface;
            }
        }

        return null;
    }

    @Override
    public void registerFont(String key, String src) {
        synchronized (this.registry) {
            // Registering an existing key replaces its source; cached asset typefaces stay keyed
            // by path.
            this.registry.put(key, src);
        }
    }
}
