/*
 * Holds the HTML for one page URL, taken from a network response that arrives later or from a
 * snapshot read from ResCacheManager. The constructor reads the snapshot only when the URL has
 * useKlaSnapshot=1. setResponse stores the body text, writes it back to the cache when the
 * response qualifies, and wakes threads waiting in getInputStream or getResponseString. Those
 * getters wait up to 2 seconds, while getHtmlData never blocks.
 */
package com.quanoto.klweb.nsr;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

import app.log.KLog;

import app.log2.ErrorReporter;

import okhttp3.Response;

import app.prefetch.ResCacheManager;

public class NSRContext implements Serializable {
    private Response response;
    private String html;
    private String cache;
    private String baseUrl;
    private boolean cacheLoaded = false;
    private Uri uri;

    public NSRContext(String url) {
        if (url != null) {
            uri = Uri.parse(url);
            baseUrl = uri.getHost() + uri.getPath();
            if (hasSnapshot(uri)) {
                KLog.debugFormatted("KLWeb", "NSRContext", "Snapshot exist, url = %s ", url);
                cache = ResCacheManager.getInstance().getCacheString(baseUrl);
                KLog.debugFormatted("KLWeb", "NSRContext", "load Snapshot end, url = %s", url);
            }
        }
    }

    private boolean hasSnapshot(Uri uri) {
        return uri != null && "1".equals(uri.getQueryParameter("useKlaSnapshot"));
    }

    private boolean shouldCacheSnapshot(Response response) {
        // Stores a snapshot only from a 200 network response whose x-quanoto-snapshot header is
        // "cache". A response served from the cache has no networkResponse, so it is skipped.
        return response != null && response.networkResponse() != null && response.networkResponse().code() == 200 && "cache".equals(response.networkResponse().header("x-quanoto-snapshot"));
    }

    /**
     * Prefers prefetched HTML over the snapshot. cacheLoaded is set only when the snapshot is what
     * gets returned.
     */
    public synchronized String getHtmlData() {
        if (html != null) {
            KLog.debug("KLWeb", "NSRContext", "getHtmlData prefetch");
            return html;
        } else if (hasSnapshot(uri) && cache != null) {
            KLog.debug("KLWeb", "NSRContext", "getHtmlData cache");
            cacheLoaded = true;
            return cache;
        } else {
            return null;
        }
    }

    public synchronized InputStream getInputStream() {
        if (response == null) {
            try {
                // There is a single timed wait with no loop, so the method goes on after notifyAll
                // or after 2 seconds, whichever comes first, and html may still be null.
                wait(2000);
                KLog.warn("KLWeb", "NSRContext", "getInputStream wait 2s");
            } catch (InterruptedException e) {
                KLog.errorFormatted("KLWeb", "NSRContext", "getInputStream error: %s", e.getMessage());
            }
        }
        KLog.debug("KLWeb", "NSRContext", "getInputStream response loaded");
        // Converts with the platform default charset.
        return html != null ? new ByteArrayInputStream(html.getBytes()) : null;
    }

    public synchronized String getResponseString() {
        if (response == null) {
            try {
                wait(2000);
                KLog.warn("KLWeb", "NSRContext", "getResponseString wait 2s");
            } catch (InterruptedException e) {
                KLog.errorFormatted("KLWeb", "NSRContext", "getResponseString error: %s", e.getMessage());
            }
        }
        KLog.debug("KLWeb", "NSRContext", "getResponseString response loaded");
        return html;
    }

    public synchronized void setResponse(Response response) {
        KLog.debug("KLWeb", "NSRContext", "setResponse");
        this.response = response;
        try {
            // A null response leaves any earlier html in place. string() consumes the body, so
            // each response can be read here only once.
            html = response != null ? response.body().string() : html;
            if (hasSnapshot(uri) && shouldCacheSnapshot(response)) {
                KLog.debug("KLWeb", "NSRContext", "addCache start");
                ResCacheManager.getInstance().addCacheString(baseUrl, html);
                KLog.debug("KLWeb", "NSRContext", "addCache end");
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
        // Runs even after a failure, so waiting readers are always released rather than sitting
        // out the full timeout.
        notifyAll();
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isCacheLoaded() {
        return cacheLoaded;
    }
}
