/*
 * One item of a personalized card's promotionImgsItemList. It pairs a goods image, link, main
 * title, sell point and action point with their text and background colours, plus recommendation
 * and tracking strings. All fields are public with no getters or defaults, so unset strings are
 * null and goodsId is 0.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;

public class PersonalizeSubmModel implements Serializable {
    private static final long serialVersionUID = 8005400732543158903L;

    /**
     * 主标题字体色
     */
    public String mainTitleColor;

    /**
     * 卖点字体色
     */
    public String sellPointColor;

    /**
     * 卖点背景色
     */
    public String sellPointBackgroundColor;

    /**
     * 作用点字体色
     */
    public String actionPointColor;

    /**
     * 作用点背景色
     */
    public String actionPointBackgroundColor;

    /**
     * 跳转链接
     */
    public String link;

    /**
     * 图片
     */
    public String goodsImageUrl;

    /**
     * 主标题
     */
    public String mainTitle;

    /**
     * 卖点
     */
    public String sellPoint;

    /**
     * 作用点文案
     */
    public String actionPoint;

    /**
     * 商品id
     */
    public long goodsId;

    /**
     * 推荐原因
     */
    public String recReason;

    /**
     * scm信息
     */
    public String scmInfo;

    /**
     * biMark
     */
    public String biMark;
}
