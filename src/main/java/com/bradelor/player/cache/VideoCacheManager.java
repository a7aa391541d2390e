package com.bradelor.player.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bradelor.player.play.PlayerSource;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.AppContextHolder;

/**
 * The video cache of the players: whole videos cached as files named by the MD5 of their URL, an
 * optional local proxy that fills the cache while a video plays, and listeners told how much of a
 * video is cached. No proxy server runs in this build ({@link #proxy} is null), so videos are
 * played from their network address and preloading downloads nothing.
 */
public class VideoCacheManager {

    /** Host of the local cache proxy's addresses. */
    public static final String PROXY_HOST = "127.0.0.1";

    /**
     * The local proxy: preloads a video into the cache and cancels that work.
     */
    public interface CacheProxy {

        void preload(String url);

        void cancel(String url);

        /** The proxy address that plays the URL while caching it. */
        String getProxyUrl(String url);
    }

    private static volatile VideoCacheManager sInstance;

    /** Folder of the cached videos; null when no application context is known. */
    public File cacheDir;

    /** The local proxy, null while none runs. */
    public volatile CacheProxy proxy;

    private final Map<String, List<CacheAvailableListener>> mListeners = new HashMap<>();

    public static VideoCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoCacheManager();
                }
            }
        }
        return sInstance;
    }

    private VideoCacheManager() {
        Context context = AppContextHolder.appContext != null ? AppContextHolder.appContext : AppContextHolder.getAppContext();
        if (context != null) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The file name of a URL's cached copy. */
    public static String cacheNameOf(String url) {
        if (url == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /** Whether the cache folder holds the whole video of the URL. */
    public static boolean isFileCached(String url, File cacheDir) {
        if (TextUtils.isEmpty(url) || cacheDir == null) {
            return false;
        }
        File file = new File(cacheDir, cacheNameOf(url));
        return file.isFile() && file.length() > 0;
    }

    /** Whether the proxy is filling the cache with the URL's video (a partial file exists). */
    public static boolean isProxyCached(String url, File cacheDir) {
        if (TextUtils.isEmpty(url) || cacheDir == null) {
            return false;
        }
        return new File(cacheDir, cacheNameOf(url) + ".download").isFile();
    }

    /** The cached copy of the URL, or null when the video is not wholly cached. */
    public File getCachedFile(String url) {
        if (!isFileCached(url, cacheDir)) {
            return null;
        }
        return new File(cacheDir, cacheNameOf(url));
    }

    /** The proxy address of a URL, or the URL itself while no proxy runs. */
    public String getProxyUrl(String url) {
        CacheProxy p = proxy;
        if (p == null || TextUtils.isEmpty(url)) {
            return url;
        }
        String proxyUrl = p.getProxyUrl(url);
        return TextUtils.isEmpty(proxyUrl) ? url : proxyUrl;
    }

    /** The original URL behind a proxy address (its "url" parameter); other addresses as given. */
    public static String originalUrlOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (PROXY_HOST.equals(uri.getHost())) {
            String original = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(original)) {
                return original;
            }
        }
        return url;
    }

    /** A source for the URL: the cached file when there is one, else the (proxy) address. */
    public PlayerSource getPlayerSource(String url) {
        return PlayerSource.create(url, null);
    }

    /**
     * Registers a listener for the URL's cache progress. When the video is already wholly cached
     * the listener is told at once.
     */
    public void registerCacheListener(String url, CacheAvailableListener listener) {
        if (TextUtils.isEmpty(url) || listener == null) {
            return;
        }
        synchronized (mListeners) {
            List<CacheAvailableListener> list = mListeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                mListeners.put(url, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
        File cached = getCachedFile(url);
        if (cached != null) {
            listener.onCacheAvailable(cached, url, 100);
        }
    }

    public void unregisterCacheListener(CacheAvailableListener listener, String url) {
        synchronized (mListeners) {
            List<CacheAvailableListener> list = mListeners.get(url);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    mListeners.remove(url);
                }
            }
        }
    }

    /** Tells the URL's listeners how much of it is cached (called by the proxy). */
    public void notifyCacheAvailable(String url, File file, int percentsAvailable) {
        List<CacheAvailableListener> copy;
        synchronized (mListeners) {
            List<CacheAvailableListener> list = mListeners.get(url);
            if (list == null) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (CacheAvailableListener listener : copy) {
            listener.onCacheAvailable(file, url, percentsAvailable);
        }
    }

    /** Cancels the preloading of one address (original or proxy form). */
    public void cancelPreload(String url) {
        CacheProxy p = proxy;
        if (p != null && !TextUtils.isEmpty(url)) {
            p.cancel(originalUrlOf(url));
        }
    }

    /** Cancels the preloading of the URLs and drops their listeners. */
    public void stopPreload(List<String> urls) {
        if (isEmpty(urls)) {
            return;
        }
        for (String url : new ArrayList<>(urls)) {
            cancelPreload(url);
            synchronized (mListeners) {
                mListeners.remove(url);
            }
        }
    }
}
