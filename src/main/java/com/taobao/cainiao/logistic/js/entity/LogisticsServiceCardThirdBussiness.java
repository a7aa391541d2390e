/*
 * Declares a service card's fields: an icon, a title, a link label and link button, an arrow flag
 * and a style string; it holds no methods.
 */
package com.taobao.cainiao.logistic.js.entity;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsImageData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;

public class LogisticsServiceCardThirdBussiness extends LogisticsDetailServiceTemplateBaseUI {

    public LogisticsImageData iconImage;
    public LogisticsLabelData titleLabel;
    public LogisticsLabelData linkTextLabel;
    public boolean showLinkArrow;
    public String styleType;
    public LogisticsButtonData linkButton;

}
