/*
 * Plain serializable data with public fields: an int exp value, an exp text, an image string and a
 * main URL.
 */
package com.quanoto.modules.brands.branddetail.model;

import java.io.Serializable;

public class BrandFeedKlData implements Serializable {

    private static final long serialVersionUID = 4369092380812710010L;

    /**
     * 获得的经验值
     */
    public int exp;

    public String expText;

    public String appImg;

    public String activityMainUrl;
}
