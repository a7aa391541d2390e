package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

/**
 * Fields shared by the personalized style cards. Subclasses add nothing but a fixed getQuanotoType,
 * and every field is public with no null defaults.
 */
public class PersonalizeBaseModel extends SpringModule implements Serializable {
    private static final long serialVersionUID = -774935438960542169L;

    /**
     * 背景色
     */
    public String backgroundColor;

    /**
     * 上方间距
     */
    public int topDistance;

    /**
     * 左右间距
     */
    public int leftRightDistance;

    /**
     * 商品与商品之间间距
     */
    public int innerDistance;

    /**
     * 下方间距
     */
    public int bottomDistance;

    /**
     * 内容子项
     */
    public List<PersonalizeSubmModel> promotionImgsItemList;

    /**
     * 数据位置信息
     */
    public SpringTrackLocationInfo locationInfo;

}
