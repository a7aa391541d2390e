/*
 * Holds a promotion description and a lower-right corner label, and is valid only when the
 * description is not blank.
 */
package com.quanoto.modules.main.csection.widget.goodsview.model;

import com.quanoto.base.util.StringUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PromotionViewModel extends BaseModel{
    public String description;
    public String lowerRightCornerLabel;

    static {
        ReportUtil.addClassCallTime(-1450311432);
    }

    public PromotionViewModel(String description, String lowerRightCornerLabel) {
        this.description = description;
        this.lowerRightCornerLabel = lowerRightCornerLabel;
    }

    @Override
    public boolean isValidity() {
        if (StringUtils.isBlank(description)){
            return false;
        }
        return super.isValidity();
    }
}
