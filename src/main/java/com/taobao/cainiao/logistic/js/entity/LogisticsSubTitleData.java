// Stand-in for the Cainiao logistics SDK's card model subtitle line of the service card's base info.
package com.taobao.cainiao.logistic.js.entity;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;

public class LogisticsSubTitleData extends OnLogisticEventClick {
    public String subTitle;
    public String subTitleValue;
    public String subTitleHighLightText;
    public LogisticsLabelData title;
    public String titleValue;
    public String iconUrl;
    public boolean showLinkArrow;
    public String styleType;
}
