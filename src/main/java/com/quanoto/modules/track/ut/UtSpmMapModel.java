/*
 * Serializable model mapping string keys to lists of URL-name rules, each holding a name, a URL
 * pattern and a URL. Setters store values as given; the getters for regUrl and url normalise
 * lazily, so the first get of a non-empty value without a leading slash rewrites the field itself.
 */
package com.quanoto.modules.track.ut;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class UtSpmMapModel implements Serializable{
    /**
     * The getter returns this map by reference, so callers share it and its lists.
     */
    private Map<String, List<UrlNameRuleItem>> UrlNameRule;

    static {
        ReportUtil.addClassCallTime(-728420855);
    }

    public static class UrlNameRuleItem implements Serializable{
        private String name;
        private String regUrl;
        private String url;

        static {
            ReportUtil.addClassCallTime(-1623318994);
        }

        public String getName() {
            return name;
        }

        public String getRegUrl() {
            // "home" becomes "/home" and stays that way on later calls; "/home", null and "" come
            // back unchanged.
            if(!TextUtils.isEmpty(regUrl) && !regUrl.startsWith("/")){
                regUrl = "/" + regUrl;
            }
            return regUrl;
        }

        public String getUrl() {
            if(!TextUtils.isEmpty(url) && !url.startsWith("/")){
                url = "/" + url;
            }
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRegUrl(String regUrl) {
            this.regUrl = regUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public Map<String, List<UrlNameRuleItem>> getUrlNameRule() {
        return UrlNameRule;
    }

    public void setUrlNameRule(Map<String, List<UrlNameRuleItem>> urlNameRule) {
        UrlNameRule = urlNameRule;
    }
}
