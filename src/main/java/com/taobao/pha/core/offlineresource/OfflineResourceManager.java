/*
 * Resolves script resources for web pages from local sources and persists fetched ones, keyed by
 * the MD5 cache key of each URL in a disk LRU cache that is created on first use of the singleton.
 * A combo URL (several files joined in one query) is split into per-file URLs; each part is looked
 * up in the disk cache or the asset handler, and missing parts are fetched together through the
 * caller's fetcher and split back apart on a configurable content separator. Static helpers read
 * tunables from the tab container config, such as the cache size, the separators, the URL suffixes
 * and the blacklist. hitTest decides which URLs are candidates, and the report methods send timing
 * data to the global logger.
 */
package com.taobao.pha.core.offlineresource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.rescache.disk.PackageCacheDiskLru;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.WorkFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;


public class OfflineResourceManager {

    /**
     * Supplied by the caller of getResource. getResourceFromThirdParty is asked for each combo
     * part after the asset handler misses. fetch receives a combo URL built from only the missing
     * parts and must return their bodies joined by the separator content.
     */
    public interface IResourceFetcher {
        String fetch(String resourceUrl, Map<String, String> headers);

        String getResourceFromThirdParty(String resourceUrl);
    }

    private static String[] blackList = null;
    private PackageCacheDiskLru mPackageCacheDistLru = null;
    /**
     * Volatile so that the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private static volatile OfflineResourceManager mInstance = null;
    /**
     * Captured once when the singleton is constructed, so a handler registered later is not seen.
     */
    private IPHAAssetsHandler mAssetHandler = PHAGlobal.instance().assetsHandler();

    /**
     * A comma-separated list of URL endings used when the config has no
     * offline_resource_url_suffix entry.
     */
    static String defaultEnableSuffix = "js";

    private OfflineResourceManager() {

    }

    /**
     * The instance is fully set up by init before it is published to mInstance, so a thread that
     * skips the lock still sees a configured cache.
     */
    public static OfflineResourceManager getInstance() {
        if (mInstance == null) {
            synchronized (OfflineResourceManager.class) {
                if (mInstance == null) {
                    OfflineResourceManager instance = new OfflineResourceManager();
                    instance.init();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * The cache object and its size limit are set up synchronously, but the cache's own init runs
     * on a new thread, so getInstance can return before that init has finished.
     */
    private void init() {
        mPackageCacheDistLru = new PackageCacheDiskLru(PHAGlobal.instance().context(), "PHAOfflineResources");
        int diskSizeLimit = this.getOfflineResourceDiskSizeLimit();
        mPackageCacheDistLru.setDiskCacheSize(diskSizeLimit);

        WorkFlow.Work.make().runOnNewThread().next(new WorkFlow.EndAction<Void>() {
            @Override
            public void end(Void data) {
                mPackageCacheDistLru.init();
            }
        }).flow();
    }

    /**
     * The config value is read in megabytes, so "100" gives 100 * 1024 * 1024 bytes. A missing,
     * zero, negative or non-numeric value keeps the 50 MB default, and a parse exception is caught
     * and logged.
     */
    private int getOfflineResourceDiskSizeLimit() {
        int limit = 1024 * 1024 * 50;
        try {
            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            if (config != null) {
                String diskSizeLimitStr = config.getConfig("disk_size_limit", null);
                if (diskSizeLimitStr != null) {
                    int parsed = Integer.parseInt(diskSizeLimitStr);
                    if (parsed > 0) {
                        limit = parsed * 1024 * 1024;
                    }
                }
            }
        } catch (Throwable t) {
            Log.e("PHAOfflineResource", "Can not parse orange config.");
        }
        return limit;
    }

    /**
     * Returns a dummy path that is placed as an extra combo entry between real files, so that a
     * combined response gets marker content between file bodies.
     */
    public static String getComboSeparator() {
        String sep = "pha/s/s.js";
        try {
            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            if (config != null) {
                sep = config.getConfig("combo_separator", "pha/s/s.js");
            }
        } catch (Throwable t) {
            Log.e("PHAOfflineResource", new StringBuilder().append("Get combo separator fail, fallback to default value: ").append(sep).toString());
        }
        return sep;
    }

    public static String getComboSeparatorContent() {
        String sep = "/\\*! ASSET\\_SEP \\*/";
        try {
            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            if (config != null) {
                sep = config.getConfig("combo_separator_content", "/\\*! ASSET\\_SEP \\*/");
            }
        } catch (Throwable t) {
            Log.e("PHAOfflineResource", new StringBuilder().append("Get combo separator content fail, fallback to default value: ").append(sep).toString());
        }
        return sep;
    }

    public static boolean isComboURL(Uri url) {
        if (url == null) {
            return false;
        }
        String host = url.getHost();
        if (!TextUtils.equals(host, "g.alicdn.com") && !TextUtils.equals(host, "dev.g.alicdn.com")) {
            return false;
        }
        String query = url.getQuery();
        if (!TextUtils.isEmpty(query) && query.charAt(0) == '?') {
            return true;
        }
        return false;
    }

    public static List<String> splitComboUrl(Uri url) {
        if (url == null) {
            return null;
        }

        List<String> tokens = new ArrayList<String>();
        String scheme = url.getScheme();
        String host = url.getHost();
        String path = url.getPath();
        String query = url.getQuery();

        if (query == null) {
            return tokens;
        }

        String[] paths = query.substring(1).split(",");

        // Ensures a trailing slash so that the path and the entry name do not run together.
        if (path != null && path.length() > 0) {
            if (path.charAt(path.length() - 1) != '/') {
                path = path + "/";
            }
        }

        for (String it : paths) {
            if (it.length() > 0 && it.charAt(0) == '/') {
                it = it.substring(1);
            }
            tokens.add(scheme + "://" + host + path + it);
        }

        return tokens;
    }

    public static Uri insertComboSeparator(Uri url) {
        List<String> tokens = splitComboUrl(url);
        if (tokens == null) {
            return null;
        }

        String scheme = url.getScheme();
        String host = url.getHost();
        String path = url.getPath();
        String query = url.getQuery();

        if (query == null) {
            return null;
        }

        String combo = query.substring(1);
        String[] paths = combo.split(",");

        StringBuilder newUrl = new StringBuilder(scheme + "://" + host + "/??");
        for (int i = 0; i < paths.length; ++i) {
            // A root path "/" is skipped, so entries are not prefixed with a redundant slash.
            if (path != null && !"/".equals(path)) {
                newUrl.append(path);
                if (!path.endsWith("/")) {
                    newUrl.append("/");
                }
            }

            newUrl.append(paths[i]);

            if (i != paths.length - 1) {
                newUrl.append(",");
                newUrl.append(getComboSeparator());
                newUrl.append(",");
            }
        }

        return Uri.parse(newUrl.toString());
    }

    /**
     * Takes the scheme and host from the first resource only, so all entries are assumed to share
     * them. Each path loses its leading slash, and the separator entry goes between neighbours,
     * giving the same layout as insertComboSeparator.
     */
    public static String constructComboURL(List<String> resources) {
        if (resources == null) {
            return null;
        }

        String scheme = null, host = null;
        StringBuilder combo = new StringBuilder();
        for (int i = 0; i < resources.size(); ++i) {
            Uri uri = Uri.parse(resources.get(i));
            if (i == 0) {
                scheme = uri.getScheme();
                host = uri.getHost();
            }

            String path = uri.getPath();
            if (path != null) {
                // path = "/node_modules" ==> "node_modules"
                path = path.substring(1);
            }

            if (i != 0) {
                combo.append(",");
                // Add file separator between the combined entries.
                combo.append(getComboSeparator());
                combo.append(",");
            }
            combo.append(path);
        }

        return scheme + "://" + host + "/??" + combo;
    }

    /**
     * Logs the failure and does nothing else when the cache is absent, so callers get no error
     * signal.
     */
    private void _setResourceBody(String cacheKey, String body) {
        if (mPackageCacheDistLru != null) {
            mPackageCacheDistLru.putContentToDiskCache(cacheKey, body);
        } else {
            Log.e("PHAOfflineResource", "Cannot save web resource, for cacheDiskLru is not inited.");
        }
    }

    private String getResourceFromThirdParty(String resource) {
        if (mAssetHandler != null) {
            return mAssetHandler.getAsset(resource);
        }
        return null;
    }

    /**
     * For a combo URL, each part is resolved from the disk cache, then the asset handler, then the
     * fetcher's third-party source. If every part resolves, the bodies are joined in the original
     * order. If only some resolve, one combo request fetches the rest. If none resolve, it returns
     * null without fetching. A plain URL tries the asset handler before the disk cache.
     */
    public String getResource(Uri resource, Map<String, String> headers, IResourceFetcher fetcher) {
        if (resource == null || mPackageCacheDistLru == null) {
            return null;
        }

        String resourceStr = resource.toString();
        if (isComboURL(resource)) {
            List<String> resources = splitComboUrl(resource);
            int count = resources.size();
            Map<String, String> partialSolved = new HashMap<String, String>(count);
            List<String> needLoad = new ArrayList<>();

            for (String uri : resources) {
                String filename = com.taobao.pha.core.rescache.Package.getMD5CacheKey(uri);
                String content;
                if (mPackageCacheDistLru.checkExistFromDisk(filename)) {
                    content = mPackageCacheDistLru.getContentFromDisk(filename);
                    // An empty cached file counts as a miss, and the part falls through to the
                    // other sources.
                    if (!TextUtils.isEmpty(content)) {
                        partialSolved.put(uri, content);
                        continue;
                    }
                }
                content = getResourceFromThirdParty(uri);
                if (fetcher != null) {
                    if (TextUtils.isEmpty(content)) {
                        content = fetcher.getResourceFromThirdParty(uri);
                    }
                }
                if (!TextUtils.isEmpty(content)) {
                    partialSolved.put(uri, content);
                    continue;
                }
                needLoad.add(uri);
            }

            int solvedCount = partialSolved.size();
            if (solvedCount == count) {
                StringBuilder ret = new StringBuilder();
                for (String it : resources) {
                    ret.append(partialSolved.get(it));
                }
                return ret.toString();
            } else {
                // The partial fetch needs at least one part already solved and a non-null fetcher.
                // Otherwise the method falls through to return null.
                if (solvedCount > 0) {
                    if (fetcher != null) {
                        String combo = constructComboURL(needLoad);
                        new StringBuilder().append("Partial content not hit cache, and start loading: ").append(combo);
                        String bodyStr = fetcher.fetch(combo, headers);
                        if (!TextUtils.isEmpty(bodyStr)) {
                            // Try parse response body to resources.
                            String[] items = bodyStr.split(getComboSeparatorContent());
                            // The response must split into exactly one item per missing part.
                            // Items are matched to needLoad by position, so any mismatch in count
                            // drops the whole response rather than risk pairing bodies with the
                            // wrong URLs.
                            if (needLoad.size() == items.length) {
                                for (int i = 0; i < items.length; ++i) {
                                    String value = items[i];
                                    String key = needLoad.get(i);
                                    if (value != null && key != null) {
                                        String filename = com.taobao.pha.core.rescache.Package.getMD5CacheKey(key);
                                        partialSolved.put(key, value);  // For return result.
                                        // Each fetched part is cached under its own key, so later
                                        // combos that share it can hit the cache.
                                        _setResourceBody(filename, value);
                                    }
                                }

                                // Reached after the loop, which may skip entries whose key or
                                // value is null, so completeness is checked again before joining.
                                if (partialSolved.size() == count) {
                                    StringBuilder ret = new StringBuilder();
                                    for (String it : resources) {
                                        ret.append(partialSolved.get(it));
                                    }
                                    return ret.toString();
                                } else {
                                    Log.w("PHAOfflineResource", "Partial content loaded, but parse failed: " + combo);
                                }
                            } else {
                                Log.w("PHAOfflineResource", "Invalid count of resource. " + resourceStr);
                            }
                        } else {
                            Log.w("PHAOfflineResource", "Partial content load failed: " + combo);
                        }
                    }
                }

                return null;
            }

        } else {
            // A non-null asset, even an empty string, is returned without consulting the disk
            // cache.
            String value = getResourceFromThirdParty(resourceStr);
            if (value != null) {
                return value;
            } else {
                String filename = com.taobao.pha.core.rescache.Package.getMD5CacheKey(resourceStr);
                if (mPackageCacheDistLru.checkExistFromDisk(filename)) {
                    return mPackageCacheDistLru.getContentFromDisk(filename);
                }
                return null;
            }
        }
    }

    /**
     * A combo URL is expected in the form made by insertComboSeparator, with real parts at even
     * indices and separator entries between them. For example, tokens [a, sep, b] give count 2,
     * the content must split into 2 items, and those are stored under the keys of tokens 0 and 2.
     * An even token count is rejected.
     */
    public boolean saveResource(Uri resource, String content) {
        if (resource == null || content == null) {
            return false;
        }

        if (isComboURL(resource)) {
            List<String> resources = splitComboUrl(resource);
            int count = resources.size();
            if (count % 2 == 0) {
                Log.w("PHAOfflineResource", "Invalid count of resource, count be odd. " + resource);
                return false;
            }
            count = (count + 1) / 2;
            String[] items = content.split(getComboSeparatorContent());
            if (count == items.length) {
                int saved = 0;
                for (int i = 0; i < items.length; ++i) {
                    String value = items[i];
                    String key = resources.get(i * 2);
                    if (value != null && key != null) {
                        String filename = com.taobao.pha.core.rescache.Package.getMD5CacheKey(key);
                        _setResourceBody(filename, value);
                        ++saved;
                    }
                }
                // Reports true only if every item was handed to the cache. For a plain URL the
                // whole content is stored under that URL's key, and the method returns true
                // whether or not the cache accepted it.
                return saved == count;
            } else {
                Log.w("PHAOfflineResource", "Invalid count of resource. " + resource);
                return false;
            }
        } else {
            String fileName = com.taobao.pha.core.rescache.Package.getMD5CacheKey(resource.toString());
            _setResourceBody(fileName, content);
            return true;
        }
    }

    public static String getURLSuffix() {
        try {
            ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
            if (config != null) {
                return config.getConfig("offline_resource_url_suffix", defaultEnableSuffix);
            }
        } catch (Throwable t) {
            Log.e("PHAOfflineResource", "Get URL suffix config failed. " + t.toString());
        }
        return defaultEnableSuffix;
    }

    public static boolean enableURLWithSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String suffixes = getURLSuffix();
        String[] suffixArray = suffixes.split(",");
        for (String suffix : suffixArray) {
            if (url.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Once parsed, the list is cached in the static field for the process. An empty or missing
     * config value leaves it null, so the config is read again on the next call.
     */
    public static String[] getBlackList() {
        if (blackList == null) {
            try {
                ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
                if (config != null) {
                    String blackListStr = config.getConfig("offline_resource_black_list", "");
                    if (!TextUtils.isEmpty(blackListStr)) {
                        blackList = blackListStr.split(",");
                    }
                }
            } catch (Throwable t) {
                Log.e("PHAOfflineResource", "Get black list fail.");
            }
        }
        return blackList;
    }

    /**
     * Checks run in this order: a null URI, an empty pattern list, a blacklist match, a suffix
     * mismatch and then the patterns. The first pattern that finds a match anywhere in the URL
     * (find, not a full match) accepts it.
     */
    public boolean hitTest(Uri uri, List<Pattern> patterns) {
        if (uri == null) {
            return false;
        }

        if (patterns.isEmpty()) {
            return false;
        }

        String url = uri.toString();

        if (isMatchBlackList(url)) {
            return false;
        }

        if (!enableURLWithSuffix(url)) {
            return false;
        }

        for (int i = 0; i < patterns.size(); ++i) {
            Pattern pattern = patterns.get(i);
            if (pattern != null) {
                java.util.regex.Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    new StringBuilder().append("Match rule ").append(url);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A URL is blacklisted if it contains any entry as a substring, not only as a prefix or host.
     */
    private boolean isMatchBlackList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String[] blackList = getBlackList();
        if (blackList != null) {
            for (String item : blackList) {
                if (url.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * If serialization throws or yields an empty string, the report is skipped silently rather
     * than sent half-built.
     */
    public void reportAlarmSuccess(String url, long cost, int typeId) {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("timeCost", Long.valueOf(cost));
            data.put("hitType", Integer.valueOf(typeId));

            String dataStr = null;
            try {
                dataStr = data.toJSONString();
            } catch (Throwable t) {
            }

            if (!TextUtils.isEmpty(dataStr)) {
                loggerHandler.reportAlarmSuccess("PHA", "offlineResource", dataStr);
            }
        }
    }

    /**
     * Unlike the success report, the payload has no hit type, and the error code and message
     * travel as separate logger arguments rather than inside the JSON.
     */
    public void reportAlarmFail(String url, long cost, String errorCode, String errorMsg) {
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            JSONObject data = new JSONObject();
            data.put("url", url);
            data.put("timeCost", Long.valueOf(cost));

            String dataStr = null;
            try {
                dataStr = data.toJSONString();
            } catch (Throwable t) {
            }

            if (!TextUtils.isEmpty(dataStr)) {
                loggerHandler.reportAlarmFail("PHA", "offlineResource", dataStr, errorCode, errorMsg);
            }
        }
    }
}
