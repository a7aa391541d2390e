/*
 * Decides whether an H5 page URL may have its data prefetched, using switches from the
 * OrangeConfig group "weex_async" and flags in the URL's query. enable requires the data_h5_enable
 * switch first. It then accepts a URL that has a page pid or a wh_kangarooprefetch flag, and
 * otherwise matches the URL, stripped of query and fragment, against a comma-separated white list.
 * enablePrefetchWithNav answers a separate pre-prefetch question through isPrefetchEnabledForUri,
 * where a wh_preprefetch=true query parameter overrides the preprefetch_h5_enable switch.
 */
package com.quanoto.pha;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.prefetch.IPrefetchDataConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

public class H5PrefetchDataConfig implements IPrefetchDataConfig{

    public final boolean isPrefetchEnabledForUri(Uri uri) {
        // The isHierarchical test comes first because Android's Uri throws on query lookups for
        // opaque URIs such as "mailto:x".
        if(uri.isHierarchical() && uri.getBooleanQueryParameter("wh_preprefetch", false))
            return true;

        return "true".equals(getOrangeConfig("weex_async", "preprefetch_h5_enable", "false"));
    }

    @Override
    public boolean enable(String url) {

        String enable = getOrangeConfig("weex_async", "data_h5_enable", "false");
        String whiteList = getOrangeConfig("weex_async", "white_list_h5", "");

        boolean isEnable = "true".equals(enable);

        // With the switch off, even URLs that have a pid or are on the white list are rejected.
        if(!isEnable)
            return false;

        Uri originalUri = Uri.parse(url);

        boolean isValid = false;
        boolean isManifestMode = false;

        // Opaque or unparseable URIs skip the pid and flag checks and fall through to the white
        // list.
        if (null != originalUri && originalUri.isHierarchical()) {
            isValid = !TextUtils.isEmpty(CommonUtils.getPagePid(originalUri));
            isManifestMode = originalUri.getBooleanQueryParameter("wh_kangarooprefetch", false);
        }

        if (isValid || isManifestMode)
            return true;

        if (TextUtils.isEmpty(whiteList))
            return false;

        // Entries are not trimmed, so "a.com, b.com" yields " b.com" with a leading space.
        String[] lists = whiteList.split(",");

        if (null == originalUri)
            return false;

        // 取url的本体部分进行匹配
        try {
            // Removing the query and fragment means an entry such as "debug" cannot match through
            // "?debug=1".
            String rawUrl = originalUri.buildUpon().clearQuery().fragment("").build().toString();
            for (String match : lists) {
                if (rawUrl.contains(match)) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // A failure while rebuilding the URI is logged, and the method returns false.
            LogUtils.loge(e.toString());
        }

        return false;
    }

    @Override
    public boolean enablePrefetchWithNav(String navUrl) {
        // A null or empty nav URL returns false without being parsed.
        if(!TextUtils.isEmpty(navUrl)) {
            Uri uri = Uri.parse(navUrl);
            return isPrefetchEnabledForUri(uri);
        }
        return false;
    }


    public final String getOrangeConfig(String groupName, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }
}
