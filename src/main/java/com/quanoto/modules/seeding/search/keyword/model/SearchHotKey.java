/*
 * Serializable bundle of hot-search data: the list of hot keys shown outside the search box, plus
 * a single in-box key with its URL, display text and source. RecommondHotSearchViewHolder reads
 * keyOutBox to build its chips and passes keyInBoxSource to the search activity.
 */
package com.quanoto.modules.seeding.search.keyword.model;

import com.quanoto.base.service.search.key.HotKey;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SearchHotKey implements Serializable {

    public static final String SEARCH_HOT_KEY = "search_hot_key";

    private static final long serialVersionUID = -1667282456588908012L;

    /**
     * Keys shown outside the box; when this is null or empty, the hot-search holder shows its
     * empty hint instead of chips.
     */
    private List<HotKey> keyOutBox;

    // 框内热词
    private String keyInBox;

    private String keyUrlInBox;

    // 框内热词文案
    private String keyShowInBox;

    public String scmInfo;

    /**
     * Source label for the in-box key; after a successful load the hot-search view holder forwards
     * it to SeedingSearchKeyActivity.setDotType.
     */
    private String keyInBoxSource;

    static {
        ReportUtil.addClassCallTime(-911609352);
    }

    public void setKeyOutBox(List<HotKey> keyOutBox) {
        this.keyOutBox = keyOutBox;
    }

    public void setKeyInBox(String keyInBox) {
        this.keyInBox = keyInBox;
    }

    public List<HotKey> getKeyOutBox() {
        return keyOutBox;
    }

    public String getKeyInBox() {
        return keyInBox;
    }

    public String getKeyUrlInBox() {
        return keyUrlInBox;
    }

    public void setKeyUrlInBox(String keyUrlInBox) {
        this.keyUrlInBox = keyUrlInBox;
    }

    public String getKeyShowInBox() {
        return keyShowInBox;
    }

    public void setKeyShowInBox(String keyShowInBox) {
        this.keyShowInBox = keyShowInBox;
    }

    public String getKeyInBoxSource() {
        return keyInBoxSource;
    }

    public void setKeyInBoxSource(String keyInBoxSource) {
        this.keyInBoxSource = keyInBoxSource;
    }
}
