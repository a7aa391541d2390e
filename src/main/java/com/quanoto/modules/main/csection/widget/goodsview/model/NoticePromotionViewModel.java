/*
 * Carries a start-time notice and promotion text, each paired with a color string, and counts as
 * usable only when some promotion text is present.
 */
package com.quanoto.modules.main.csection.widget.goodsview.model;

import com.quanoto.base.util.StringUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NoticePromotionViewModel extends BaseModel{
    public String startTimeText;
    public String startTimeColor;
    public String detailPromotionInfo;
    public String simplePromotionInfo;//促销信息，如果保证一行显示不开截断
    public String promotionInfoColor;

    static {
        ReportUtil.addClassCallTime(-177631056);
    }

    /**
     * Stores all five values as given, with no checks; blank promotion text is caught later by
     * isValidity.
     */
    public NoticePromotionViewModel(String startTimeText, String startTimeColor, String detailPromotionInfo, String simplePromotionInfo, String promotionInfoColor) {
        this.startTimeText = startTimeText;
        this.startTimeColor = startTimeColor;
        this.detailPromotionInfo = detailPromotionInfo;
        this.simplePromotionInfo = simplePromotionInfo;
        this.promotionInfoColor = promotionInfoColor;
    }

    @Override
    public boolean isValidity() {
        if (StringUtils.isBlank(detailPromotionInfo) && StringUtils.isBlank(simplePromotionInfo)){
            return false;
        }
        return super.isValidity();
    }
}
