/*
 * A serializable search hot-key model. It holds several in-box key strings (key, source, shown
 * text, URL), a list of out-of-box HotKey entries and an scm string. The accessors store and
 * return values without checks or copies. Because getKeyOutBox returns the stored list object,
 * changes made by callers affect this model.
 */
package com.quanoto.modules.search.model;

import com.quanoto.base.service.search.key.HotKey;

import java.io.Serializable;
import java.util.List;

public class SearchHotKey implements Serializable {
    private static final long serialVersionUID = -1667282456588908012L;

    /**
     * A fixed string key for this model. No code shown here reads it.
     */
    public static final String SEARCH_HOT_KEY = "search_hot_key";

    private String keyInBox;
    private String keyInBoxSource;
    private List<HotKey> keyOutBox;
    private String keyShowInBox;
    private String keyUrlInBox;
    public String scmInfo;

    public String getKeyInBox() {
        return keyInBox;
    }

    public String getKeyInBoxSource() {
        return keyInBoxSource;
    }

    public List<HotKey> getKeyOutBox() {
        return keyOutBox;
    }

    public String getKeyShowInBox() {
        return keyShowInBox;
    }

    public String getKeyUrlInBox() {
        return keyUrlInBox;
    }

    public void setKeyInBox(String keyInBox) {
        this.keyInBox = keyInBox;
    }

    public void setKeyInBoxSource(String keyInBoxSource) {
        this.keyInBoxSource = keyInBoxSource;
    }

    public void setKeyOutBox(List<HotKey> keyOutBox) {
        this.keyOutBox = keyOutBox;
    }

    public void setKeyShowInBox(String keyShowInBox) {
        this.keyShowInBox = keyShowInBox;
    }

    public void setKeyUrlInBox(String keyUrlInBox) {
        this.keyUrlInBox = keyUrlInBox;
    }
}
