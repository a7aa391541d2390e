/*
 * Holds hot search keys as one set of in-box values (key, URL and shown text) plus a list of
 * HotKey entries kept in keyOutBox, with no logic beyond getters and setters.
 */
package com.quanoto.spring.model.search;

import java.io.Serializable;
import java.util.List;

public class SearchHotKey implements Serializable {

    public static final String SEARCH_HOT_KEY = "search_hot_key";
    private static final long serialVersionUID = -1667282456588908012L;
    private String keyInBox;
    /**
     * The out-of-box list is stored and returned as the same reference, and is null until set.
     */
    private List<HotKey> keyOutBox;
    private String keyUrlInBox;
    /**
     * keyShowInBox and keyInBox are separate strings; nothing here derives one from the other.
     */
    private String keyShowInBox;
    
    public String getKeyInBox() {
        return keyInBox;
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
