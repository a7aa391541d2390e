/*
 * Holds display data for an upcoming price as a serializable object: price text with prefix and
 * suffix, colors, start and end times, images and links. Getters cover only some fields, and no
 * method computes anything.
 */
package com.quanoto.modules.goodsdetail.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class GoodsForeshowPrice implements Serializable {
    private static final long serialVersionUID = -3598471954627627490L;
    /**
     * A fixed hex RGB color string; nothing in this class assigns it to frontColor or endColor,
     * which stay null unless set.
     */
    public static final String DEFAULT_FORESHOW_COLOR = "#AD0C27";
    public String pricePrefix;
    public String price;
    public String priceSuffix;
    public String frontColor;
    public String endColor;
    public long endTime;
    public long startTime;
    public String startTimeText;
    public String imageUrl;
    public String linkUrl;
    public String limitText;
    public List<String> foreshowList;
    public String ptTagUrl;
    public String taxFreeDesc;
    public String bgImageUrl;
    public String bgImgUrl;

    public String getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<String> getForeshowList() {
        return foreshowList;
    }

    static {
        ReportUtil.addClassCallTime(-1768278465);
    }
}
