/*
 * Holds a security config made of a check flag, a token timeout, a type and a list of URL rules,
 * and looks up the rule for a request. A lookup first checks a static cache keyed by type, method,
 * version, host and path. On a miss it scans the list and caches any match. Replacing the list
 * empties the cache.
 */
package com.quanoto.modules.net.mobsec;

import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.net.mobsec.model.ModelKey;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class MobSecConfigModel implements Serializable {
    private static final long serialVersionUID = -4207144727911126613L;
    /**
     * Static, so one cache serves every instance of this class.
     */
    private static final Map<ModelKey, MobSecModel> sRulesModelCache = new ConcurrentHashMap<>();
    private int check;
    private int tokenTimeout;
    private List<MobSecModel> urls;
    private MobSecType mobSecType;

    static {
        ReportUtil.addClassCallTime(1497716001);
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getTokenTimeout() {
        return tokenTimeout;
    }

    public void setTokenTimeout(int tokenTimeout) {
        this.tokenTimeout = tokenTimeout;
    }

    public List<MobSecModel> getUrls() {
        return urls;
    }

    public void setUrls(List<MobSecModel> urls) {
        this.urls = urls;
        // Cleared so that hits cached from the old rule list are not returned after the list
        // changes.
        sRulesModelCache.clear();
    }

    public MobSecType getMobSecType() {
        return mobSecType;
    }

    public void setMobSecType(MobSecType mobSecType) {
        this.mobSecType = mobSecType;
    }

    public MobSecModel fetchMobSecModelByUrl(String method, String version, String url, String pathUrl) {
        ModelKey key = new ModelKey(this.mobSecType, method, version, url, pathUrl);
        MobSecModel model = sRulesModelCache.get(key);
        if (model != null) {
            return model;
        }

        MobSecModel result = null;
        // Scans in list order and stops at the first match, so earlier rules win.
        for (MobSecModel m : urls) {
            // A blank rule version matches any version. The host must be non-blank and equal. The
            // rule url is a regex that only needs to match part of the path, e.g. rule "/user/"
            // matches path "/api/user/info".
            if (m != null
                    && m.getMethod().equals(key.getMethod())
                    && (StringUtils.isBlank(m.version) || m.version.equals(key.getVersion()))
                    && StringUtils.isNotBlank(key.getHost()) && key.getHost().equals(m.getHost())
                    && Pattern.compile(m.getUrl()).matcher(key.getPath()).find()) {
                result = m;
                break;
            }
        }

        // Misses are not cached, so each later call with that key rescans the list.
        if (result != null) {
            sRulesModelCache.put(key, result);
        }

        return result;
    }
}
