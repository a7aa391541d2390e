/*
 * Carries keyword suggestion data for search: a redirect URL, a display style number, the list of
 * suggested IntelligenceKey entries and a tracking string. It is a Serializable holder with plain
 * accessors and no logic. The suggestion list is stored and returned by reference, so changes made
 * through either side are shared.
 */
package com.quanoto.modules.search.model;

import java.io.Serializable;
import java.util.List;

public class IntelligenceItem implements Serializable {
    private static final long serialVersionUID = -6055109989889377602L;
    private String keyInBoxRedirectUrl;
    private int showStyle;
    private List<IntelligenceKey> suggestKeywordInfo;
    public String scmInfo;

    public String getKeyInBoxRedirectUrl() {
        return keyInBoxRedirectUrl;
    }

    public void setKeyInBoxRedirectUrl(String keyInBoxRedirectUrl) {
        this.keyInBoxRedirectUrl = keyInBoxRedirectUrl;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public List<IntelligenceKey> getSuggestKeywordInfo() {
        return suggestKeywordInfo;
    }

    public void setSuggestKeywordInfo(List<IntelligenceKey> suggestKeywordInfo) {
        this.suggestKeywordInfo = suggestKeywordInfo;
    }
}
