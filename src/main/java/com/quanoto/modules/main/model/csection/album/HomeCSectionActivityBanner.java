/*
 * Activity banner for the home C-section list, with tracking type 95. Its link is given as the
 * next URL, and the other tracking ids are null.
 */
package com.quanoto.modules.main.model.csection.album;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;

/**
 * 清单活动banner
 */

public class HomeCSectionActivityBanner extends SpringModule implements Serializable {
    private static final long serialVersionUID = -4090301554161812952L;
    public String link;
    public String image;

    /**
     * Shares the same zone label with the other C-section list models in this package.
     */
    public String getZone() {
        return "首页C区-清单";
    }

    public String getNextUrl() {
        return link;
    }

    public String getScm() {
        // scmInfo is inherited from SpringModule.
        return scmInfo;
    }

    @Override
    public int getQuanotoType() {
        return 95;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    public String getTrackid() {
        return null;
    }

    public String getStructure() {
        return null;
    }

    public String getResId() {
        return null;
    }
}
