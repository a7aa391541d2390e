// Stand-in for the Cainiao logistics SDK's card model star feedback: a floating tip that opens the rating.
package com.taobao.cainiao.logistic.js.entity;

public class LogisticsServiceCardFeedbackStar extends OnLogisticEventClick {
    public String floatingTipText;
}
