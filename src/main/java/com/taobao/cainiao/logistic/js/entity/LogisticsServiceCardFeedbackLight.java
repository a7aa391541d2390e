// Stand-in for the Cainiao logistics SDK's card model light feedback: a row of buttons.
package com.taobao.cainiao.logistic.js.entity;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;

import java.util.List;

public class LogisticsServiceCardFeedbackLight {
    public List<LogisticsButtonData> lightFeedbackButtonArray;
    public String feedBackType;
}
