/*
 * Declares the fields of a service card: an icon, a title, two arrow flags, two URL strings,
 * subtitle and tag lists, a star tag and extra buttons; it adds no Parcel code of its own.
 */
package com.taobao.cainiao.logistic.js.entity;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsImageData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;

import java.util.ArrayList;

public class LogisticsServiceCardBaseInfo extends LogisticsDetailServiceTemplateBaseUI {

    public LogisticsImageData iconImage;
    public LogisticsLabelData titleLabel;
    public boolean showLinkArrow;
    public boolean showPathArrow;
    public String iconTagUrl;
    public String cardBackgroundUrl;
    public ArrayList<LogisticsSubTitleData> subTitleList;
    public ArrayList<LogisticsTagData> tagList;
    public LogisticsStarTagData starTag;
    public ArrayList<LogisticsButtonData> extraFunctionButtonList;

}
