package com.quanoto.search_extention.dx.model;

import java.io.Serializable;

/**
 * The tracking values a DX (dynamic template) card carries: its spm, scm and log map, read by
 * the click and exposure handlers. Parsed from the card's event arguments with fastjson; a card
 * without them gets an empty one.
 */
public class DxTrackInfo implements Serializable {

    private static final long serialVersionUID = -1820575420163497116L;

    public String utSpm;
    public String utScm;
    public String utLogMap;
    public String scmInfo;

    public DxTrackInfo() {
    }

    public DxTrackInfo(String utSpm, String utScm, String utLogMap) {
        this.utSpm = utSpm;
        this.utScm = utScm;
        this.utLogMap = utLogMap;
    }

    public String getUtSpm() {
        return utSpm;
    }

    public void setUtSpm(String utSpm) {
        this.utSpm = utSpm;
    }

    public String getUtScm() {
        return utScm;
    }

    public void setUtScm(String utScm) {
        this.utScm = utScm;
    }

    public String getUtLogMap() {
        return utLogMap;
    }

    public void setUtLogMap(String utLogMap) {
        this.utLogMap = utLogMap;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }
}
