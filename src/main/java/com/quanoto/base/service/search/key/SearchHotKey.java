/*
 * Serializable search-box configuration. It holds a list of HotKey entries outside the box, and
 * the in-box hint with its URL, display text and source. It also holds a custom hint with its URL,
 * display text and tracking value, and a list of DynamicSearchHint entries rotated at
 * intervalTime. Each list is kept and returned by reference with no copy, and a null list is never
 * replaced by an empty one. Callers must therefore handle null, and changes made through a
 * returned list show up in this object.
 */
package com.quanoto.base.service.search.key;

import java.io.Serializable;
import java.util.List;

public class SearchHotKey implements Serializable {
    private static final long serialVersionUID = -1667282456588908012L;
    /**
     * 动态轮播搜索框提示语的间隔时间
     */
    public long intervalTime;
    /**
     * 定制提示框文字
     */
    private String selectSearchHint;
    /**
     * 定制提示跳转链接
     */
    private String selectSearchHintUrl;
    /**
     * 定制提示utScm
     */
    private String selectSearchHintUtScm;

    private String utScm;
    private String utScmInfo;

    /**
     * Public and without accessors, unlike utScm and utScmInfo, which are private with getters and
     * setters.
     */
    public String scmInfo;


    /**
     * 动态轮播搜索框提示语
     */
    public static class DynamicSearchHint implements Serializable {
        /**
         * Plain holder of five strings, each null until its setter runs; none is checked or
         * defaulted.
         */
        private String hint;
        private String hintOnlyUseForShow;
        private String hintUrl;
        private String utScm;

        /**
         * Only this nested class carries utSpm; the outer class and HotKey use utScm and utScmInfo
         * instead.
         */
        private String utSpm;

        public String getHint() {
            return hint;
        }

        public String getHintOnlyUseForShow() {
            return hintOnlyUseForShow;
        }

        public String getHintUrl() {
            return hintUrl;
        }

        public String getUtScm() {
            return utScm;
        }

        public String getUtSpm() {
            return utSpm;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setHintOnlyUseForShow(String hintOnlyUseForShow) {
            this.hintOnlyUseForShow = hintOnlyUseForShow;
        }

        public void setHintUrl(String hintUrl) {
            this.hintUrl = hintUrl;
        }

        public void setUtScm(String utScm) {
            this.utScm = utScm;
        }

        public void setUtSpm(String utSpm) {
            this.utSpm = utSpm;
        }
    }


    /**
     * 热搜词
     */
    private List<HotKey> keyOutBox;

    /**
     * 搜索框提示语
     */
    private String keyInBox;
    private String keyUrlInBox;//placeholder中包含的url，点击关键字的时候使用
    private String keyShowInBox;//placeholder中可以显示不一样的内容，点击关键字的时候
    private String keyInBoxSource;//搜索计次字段

    /**
     * 定制提示框文字
     */
    private String selectSearchHintOnlyUseForShow;

    /**
     * 动态轮播搜索框提示语
     */
    private List<DynamicSearchHint> dynamicSearchHintText;

    /**
     * Returns the stored list itself, or null if setDynamicSearchHintText was never called.
     */
    public List<DynamicSearchHint> getDynamicSearchHintText() {
        return dynamicSearchHintText;
    }

    public String getKeyInBox() {
        return keyInBox;
    }

    /**
     * Returns the stored list itself, or null when never set, so iterate only after a null check.
     */
    public List<HotKey> getKeyOutBox() {
        return keyOutBox;
    }

    public void setKeyInBox(String keyInBox) {
        this.keyInBox = keyInBox;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list are visible
     * through getKeyOutBox.
     */
    public void setKeyOutBox(List<HotKey> keyOutBox) {
        this.keyOutBox = keyOutBox;
    }

    /**
     * Keeps the caller's list as is; passing null clears the rotating hints back to null.
     */
    public void setDynamicSearchHintText(List<DynamicSearchHint> dynamicSearchHintText) {
        this.dynamicSearchHintText = dynamicSearchHintText;
    }


    /**
     * Independent of keyInBox: when this is null, no getter falls back to keyInBox.
     */
    public String getKeyShowInBox() {
        return keyShowInBox;
    }

    public String getKeyInBoxSource() {
        return keyInBoxSource;
    }

    public void setKeyInBoxSource(String keyInBoxSource) {
        this.keyInBoxSource = keyInBoxSource;
    }

    public String getKeyUrlInBox() {
        return keyUrlInBox;
    }

    public String getSelectSearchHint() {
        return selectSearchHint;
    }

    /**
     * Independent of selectSearchHint; neither getter substitutes one value for the other when it
     * is null.
     */
    public String getSelectSearchHintOnlyUseForShow() {
        return selectSearchHintOnlyUseForShow;
    }

    public String getSelectSearchHintUrl() {
        return selectSearchHintUrl;
    }

    public String getSelectSearchHintUtScm() {
        return selectSearchHintUtScm;
    }

    public String getUtScm() {
        return utScm;
    }

    public String getUtScmInfo() {
        return utScmInfo;
    }

    public void setKeyShowInBox(String keyShowInBox) {
        this.keyShowInBox = keyShowInBox;
    }

    public void setKeyUrlInBox(String keyUrlInBox) {
        this.keyUrlInBox = keyUrlInBox;
    }

    public void setSelectSearchHint(String selectSearchHint) {
        this.selectSearchHint = selectSearchHint;
    }

    public void setSelectSearchHintOnlyUseForShow(String selectSearchHintOnlyUseForShow) {
        this.selectSearchHintOnlyUseForShow = selectSearchHintOnlyUseForShow;
    }

    public void setSelectSearchHintUrl(String selectSearchHintUrl) {
        this.selectSearchHintUrl = selectSearchHintUrl;
    }

    public void setSelectSearchHintUtScm(String selectSearchHintUtScm) {
        this.selectSearchHintUtScm = selectSearchHintUtScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public void setUtScmInfo(String utScmInfo) {
        this.utScmInfo = utScmInfo;
    }
}
