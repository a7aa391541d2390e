/*
 * Serializable search box settings: text for the index entry and for the search page, a content
 * colour string and a link, each private with accessors. keyUrlMap is the exception, a public
 * String with no accessors.
 */
package com.quanoto.modules.seeding.tab.model.header;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SearchBox implements Serializable {
    private static final long serialVersionUID = -6418069775945096950L;

    private String indexContent;
    private String searchPageContent;
    private String contentColor;
    private String link;
    /**
     * Read or written directly as a public field, unlike the others, and it holds a plain String
     * rather than a map.
     */
    public String keyUrlMap;

    static {
        ReportUtil.addClassCallTime(-2147035466);
    }

    public String getIndexContent() {
        return indexContent;
    }

    public void setIndexContent(String indexContent) {
        this.indexContent = indexContent;
    }

    public String getSearchPageContent() {
        return searchPageContent;
    }

    public void setSearchPageContent(String searchPageContent) {
        this.searchPageContent = searchPageContent;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }
}
