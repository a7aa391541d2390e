/*
 * Serializable bag of four tracking strings, utSpm, utScm, localCacheData and utLogMap, set and
 * read through plain accessors.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class TrackInfo implements Serializable {
    private static final long serialVersionUID = -3060675443090264885L;

    /**
     * Each field stays null until its setter runs; no value is checked or parsed here.
     */
    private String utSpm;
    private String utScm;
    private String localCacheData;
    private String utLogMap;

    public String getLocalCacheData() {
        return localCacheData;
    }

    public String getUtLogMap() {
        return utLogMap;
    }

    public String getUtScm() {
        return utScm;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setLocalCacheData(String localCacheData) {
        this.localCacheData = localCacheData;
    }

    public void setUtLogMap(String utLogMap) {
        this.utLogMap = utLogMap;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }

    @Override
    public String toString() {
        // Prints every field, showing a null one as the text null inside the quotes, for example
        // TrackInfo{utSpm='a', utScm='null', ...}.
        return "TrackInfo{" +
                "utSpm='" + utSpm + '\'' +
                ", utScm='" + utScm + '\'' +
                ", localCacheData='" + localCacheData + '\'' +
                ", utLogMap='" + utLogMap + '\'' +
                '}';
    }
}
