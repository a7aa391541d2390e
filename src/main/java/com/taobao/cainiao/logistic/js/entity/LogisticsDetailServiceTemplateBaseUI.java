// Stand-in for the Cainiao logistics SDK's card model base of the service card's templates (each is sent to the views
// as JSON in LogisticsDetailServiceTemplateBaseUIData.templateModel).
package com.taobao.cainiao.logistic.js.entity;

public class LogisticsDetailServiceTemplateBaseUI {
}
