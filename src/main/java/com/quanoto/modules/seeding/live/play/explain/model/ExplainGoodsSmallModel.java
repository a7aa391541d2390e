/*
 * Marks the small explain-goods variant by overriding modelType to return 0, where the big variant
 * returns 1.
 */
package com.quanoto.modules.seeding.live.play.explain.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExplainGoodsSmallModel extends ExplainGoodsModel {
    private static final long serialVersionUID = 7672547919849087501L;

    static {
        ReportUtil.addClassCallTime(-1219424436);
    }

    @Override
    public int modelType() {
        return 0;
    }
}
