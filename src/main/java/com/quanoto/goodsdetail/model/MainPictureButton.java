package com.quanoto.goodsdetail.model;

import java.io.Serializable;

/**
 * A button laid over the bottom of the main picture (a price strip with a link, or the buy
 * button's stand-in in the sku layer). buttonType 3, 4 and 5 need a signed-in user.
 */
public class MainPictureButton implements Serializable {
    private static final long serialVersionUID = -8417235307763081927L;

    public int buttonType;
    public String title;
    public String subTitle;
    public String content;
    public String icon;
    public float price;
    public String priceSuffix;
    /** Background colour, "#rrggbb". */
    public String backgroundColor;
    /** Alpha of the background, as two hex digits. */
    public String transparency;
    public String url;
    public String urlDesc;
    public String scmInfo;
}
