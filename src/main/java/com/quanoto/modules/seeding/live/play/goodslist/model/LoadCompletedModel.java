package com.quanoto.modules.seeding.live.play.goodslist.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * It has no fields of its own, so isValid always returns true.
 */
public class LoadCompletedModel extends BaseModel {
    @Override
    public boolean isValid() {
        return true;
    }

    static {
        ReportUtil.addClassCallTime(536983026);
    }
}
