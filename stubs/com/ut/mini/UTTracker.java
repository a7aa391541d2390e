// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class UTTracker {

    private static final String TAG = "UTTracker";

    private final Map<String, String> globalProperties = new ConcurrentHashMap<>();
    private final Map<Object, Map<String, String>> pageProperties =
            java.util.Collections.synchronizedMap(new WeakHashMap<Object, Map<String, String>>());
    private final Map<String, String> nextPageProperties = new ConcurrentHashMap<>();

    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> data = new HashMap<>(globalProperties);
        data.putAll(hit);
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "send " + data);
        }
        UTAnalytics.getInstance().dispatch(data);
        UTTrackerListenerMgr.getInstance().send(this, data);
    }

    public void setGlobalProperty(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            globalProperties.remove(key);
        } else {
            globalProperties.put(key, value);
        }
    }

    public String getGlobalProperty(String key) {
        return key == null ? null : globalProperties.get(key);
    }

    public void removeGlobalProperty(String key) {
        if (key != null) {
            globalProperties.remove(key);
        }
    }

    // ----- pages -----

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        UTPageHitHelper.getInstance().currentPageName = pageName != null ? pageName : page.getClass().getSimpleName();
        if (!nextPageProperties.isEmpty()) {
            propertiesOf(page).putAll(nextPageProperties);
            nextPageProperties.clear();
        }
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppear(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    public void pageDisAppear(Object page) {
    }

    public void skipPage(Object page) {
    }

    public void skipPageBack(Object page) {
    }

    public void updatePageName(Object page, String pageName) {
        if (page != null && pageName != null) {
            UTPageHitHelper.getInstance().currentPageName = pageName;
        }
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        if (page != null && properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    propertiesOf(page).put(e.getKey(), e.getValue());
                }
            }
        }
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    nextPageProperties.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    public void updateNextPageUtparam(String utparam) {
        if (utparam != null) {
            nextPageProperties.put("utparam-url", utparam);
        }
    }

    public void updatePageUtparam(Object page, String utparam) {
        if (page != null && utparam != null) {
            propertiesOf(page).put("utparam-cnt", utparam);
        }
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
    }

    public void updatePageUrl(Object page, Uri uri) {
        if (page != null && uri != null) {
            propertiesOf(page).put("url", uri.toString());
        }
    }

    public Map<String, String> getPageProperties(Object page) {
        Map<String, String> map = page == null ? null : pageProperties.get(page);
        return map == null ? new HashMap<String, String>() : new HashMap<>(map);
    }

    public Map<String, String> getPageAllProperties(Activity activity) {
        return getPageProperties(activity);
    }

    public String getPageSpmPre(Activity activity) {
        return getPageProperties(activity).get("spm-pre");
    }

    public String getPageSpmUrl(Activity activity) {
        return getPageProperties(activity).get("spm-url");
    }

    // ----- exposure -----

    public void setExposureTag(View view, String block, String viewId, Map<String, String> args) {
    }

    public void refreshExposureData() {
    }

    private Map<String, String> propertiesOf(Object page) {
        Map<String, String> map = pageProperties.get(page);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            pageProperties.put(page, map);
        }
        return map;
    }
}
