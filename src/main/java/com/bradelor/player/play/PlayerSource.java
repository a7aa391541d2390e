package com.bradelor.player.play;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bradelor.player.cache.VideoCacheManager;

import java.io.File;
import java.io.Serializable;

/**
 * What a player plays. Types: 0 a network URL (possibly through the local cache proxy), 1 a live
 * stream, 2 a local file, 3 a bundled or content resource, 4 a file that is still being cached.
 */
public class PlayerSource implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_NETWORK = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_FILE = 2;
    public static final int TYPE_RESOURCE = 3;
    public static final int TYPE_CACHING = 4;

    /** The source type, one of the TYPE_ constants; sourceType holds the same value. */
    public int type;
    public int sourceType;

    /** The address that is played (a proxy or file address when the source is cached). */
    public String url;
    public String playUrl;
    public String mediaUrl;

    /** The address the caller gave, before any cache rewrote it. */
    public String originUrl;

    public String businessId;
    public String bizCode;
    public String bizType;
    public int scenarioType;

    public PlayerSource(int type, String url) {
        this.type = type;
        this.sourceType = type;
        this.url = url;
        this.playUrl = url;
        this.mediaUrl = url;
        this.originUrl = url;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Builds a source for a network URL, served from the cache when the cache holds the whole
     * video (a file source) or through the cache proxy when one runs.
     */
    public static PlayerSource create(String url, String cacheKey) {
        VideoCacheManager cache = VideoCacheManager.getInstance();
        File cached = cache.getCachedFile(TextUtils.isEmpty(cacheKey) ? url : cacheKey);
        PlayerSource source;
        if (cached != null) {
            source = new PlayerSource(TYPE_FILE, cached.getAbsolutePath());
        } else {
            source = new PlayerSource(TYPE_NETWORK, cache.getProxyUrl(url));
        }
        source.originUrl = url;
        return source;
    }

    /**
     * The original address behind a cache proxy address; any other address is returned as given.
     */
    public static String originalUrlOf(String url) {
        return VideoCacheManager.originalUrlOf(url);
    }

    /**
     * The address as a Uri for the platform player, or null when there is none.
     */
    public Uri toUri(Context context) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            if (type == TYPE_RESOURCE && context != null) {
                return Uri.parse("asset:///" + url);
            }
            return Uri.fromFile(new File(url));
        }
        return uri;
    }

    @Override
    public String toString() {
        return "PlayerSource{type=" + type + ", url=" + url + ", originUrl=" + originUrl + "}";
    }
}
