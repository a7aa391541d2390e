// Stand-in for the Cainiao logistics SDK's card model operation template of the service card: its buttons.
package com.taobao.cainiao.logistic.js.entity;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;

import java.util.List;

public class LogisticsServiceCardOperation extends LogisticsDetailServiceTemplateBaseUI {
    public List<LogisticsButtonData> buttonArray;
}
