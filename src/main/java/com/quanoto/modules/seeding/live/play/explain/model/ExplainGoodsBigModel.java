/*
 * Marks the big explain-goods variant by overriding modelType to return 1, where the small variant
 * returns 0.
 */
package com.quanoto.modules.seeding.live.play.explain.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExplainGoodsBigModel extends ExplainGoodsModel {
    private static final long serialVersionUID = -5343039479605482546L;

    static {
        ReportUtil.addClassCallTime(-74945165);
    }

    @Override
    public int modelType() {
        return 1;
    }
}
