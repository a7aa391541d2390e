// Stand-in for the Cainiao logistics SDK's card model important-info template of the service card.
package com.taobao.cainiao.logistic.js.entity;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;

public class LogisticsServiceCardImportantInfo extends LogisticsDetailServiceTemplateBaseUI {
    public boolean showLinkArrow;
    public LogisticsLabelData mainInfoLabel;
    public LogisticsLabelData infoDescLabel;
    public int styleType;
}
