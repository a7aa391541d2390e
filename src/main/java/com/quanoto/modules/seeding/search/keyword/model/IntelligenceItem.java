/*
 * Serializable container for one suggestion response: a redirect URL for the search box, a display
 * style number and the list of IntelligenceKey entries that the suggestion list renders. It only
 * holds data through getters and setters.
 */
package com.quanoto.modules.seeding.search.keyword.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class IntelligenceItem implements Serializable {
    private static final long serialVersionUID = -6055109989889377602L;

    private String keyInBoxRedirectUrl;

    private int showStyle;

    /**
     * 一级二级联想词
     */
    private List<IntelligenceKey> suggestKeywordInfo;

    /**
     * Public field read and written directly; unlike the private fields it has no getter or
     * setter.
     */
    public String scmInfo;

    static {
        ReportUtil.addClassCallTime(-1278180656);
    }

    public String getKeyInBoxRedirectUrl() {
        return keyInBoxRedirectUrl;
    }

    public void setKeyInBoxRedirectUrl(String keyInBoxRedirectUrl) {
        this.keyInBoxRedirectUrl = keyInBoxRedirectUrl;
    }

    public List<IntelligenceKey> getSuggestKeywordInfo() {
        return suggestKeywordInfo;
    }

    public void setSuggestKeywordInfo(List<IntelligenceKey> suggestKeywordInfo) {
        this.suggestKeywordInfo = suggestKeywordInfo;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }
}
