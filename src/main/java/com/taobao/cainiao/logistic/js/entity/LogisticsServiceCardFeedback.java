// Stand-in for the Cainiao logistics SDK's card model feedback template of the service card: type 1 holds a
// LogisticsServiceCardFeedbackLight, type 2 a LogisticsServiceCardFeedbackStar, as JSON in
// feedbackData (feedBack is the raw block the server sent).
package com.taobao.cainiao.logistic.js.entity;

public class LogisticsServiceCardFeedback extends LogisticsDetailServiceTemplateBaseUI {
    public int type;
    public String feedBack;
    public String feedbackData;
}
