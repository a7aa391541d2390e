/*
 * Declares the strings and two labels that describe a sub icon, on top of what
 * OnLogisticEventClick declares; it defines no methods.
 */
package com.taobao.cainiao.logistic.js.entity;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;

public class LogisticsSubIconData extends OnLogisticEventClick {

    public String subIcon;//图标名称
    public String subIconText;//角标文字
    public String subIconUrl;//图标资源url
    public String actionType;//本次 subIconText 是否有动作的标注
    public String styleType;//样式控制
    public String subIconValue;
    public String extAttr;
    public LogisticsLabelData text;
    public LogisticsLabelData textTag;

}
