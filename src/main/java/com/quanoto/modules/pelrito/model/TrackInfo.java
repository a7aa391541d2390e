/*
 * Serializable holder for four tracking strings, with plain getters and setters and a toString
 * that prints all four values. KLContentWidget reads the spm and scm values to build a SkipAction
 * when its click area opens a URL. It also passes the whole object to TrackUtils.trackClick.
 */
package com.quanoto.modules.pelrito.model;

import java.io.Serializable;

public class TrackInfo implements Serializable{

    /**
     * Fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     * Changing it makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -3060675443090264885L;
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
        return "TrackInfo{" +
                "utSpm='" + utSpm + '\'' +
                ", utScm='" + utScm + '\'' +
                ", localCacheData='" + localCacheData + '\'' +
                ", utLogMap='" + utLogMap + '\'' +
                '}';
    }
}
