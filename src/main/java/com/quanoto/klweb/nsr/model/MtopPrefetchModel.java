/*
 * A rule that pairs a URL regex with the requests to prefetch for matching pages. match compiles
 * the regex on first use and caches it. It uses find, so a match anywhere in the URL counts.
 */
package com.quanoto.klweb.nsr.model;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

import app.log.KLog;

public class MtopPrefetchModel implements Serializable {
    private String regexUrl;
    private List<MtopRequestInfo> requestApiList;
    private Pattern pattern = null;

    /**
     * A bad regex or a null URL is logged and gives false. A failed compile is retried on each
     * call, and setRegexUrl has no effect once a pattern is cached.
     */
    public boolean match(String url) {
        try {
            if (pattern == null) {
                pattern = Pattern.compile(regexUrl);
            }
            if (pattern.matcher(url).find()) {
                return true;
            }
        } catch (Exception e) {
            KLog.errorFormatted("KLWeb", "MtopPrefetchModel", "match regexUrl with exception ----> %s", e.getMessage());
        }
        return false;
    }

    public String getRegexUrl() {
        return regexUrl;
    }

    public List<MtopRequestInfo> getRequestApiList() {
        return requestApiList;
    }

    public void setRegexUrl(String regexUrl) {
        this.regexUrl = regexUrl;
    }

    public void setRequestApiList(List<MtopRequestInfo> requestApiList) {
        this.requestApiList = requestApiList;
    }
}
