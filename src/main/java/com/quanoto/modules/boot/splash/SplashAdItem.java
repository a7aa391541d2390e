/*
 * Serializable holder for one splash ad entry, with an id, an integer type and a URL;
 * SplashAdvertise keeps a list of these.
 */
package com.quanoto.modules.boot.splash;

import java.io.Serializable;

/**
 * 广告item
 */
public class SplashAdItem implements Serializable{

    private static final long serialVersionUID = -1791704259871538950L;
    private String adId;
    private int type;
    private String url;

    public String getAdId() {
        return adId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
