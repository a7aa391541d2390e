/*
 * Typed reply for the product detail call; getData returns the parsed GoodsDetailModel, or null
 * when data is missing.
 */
package com.taobao.taopai.business.request.topic;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsDetailResponse extends BaseOutDo {

    public GoodsDetailModel data;

    static {
        ReportUtil.addClassCallTime(371349951);
    }

    @Override
    public GoodsDetailModel getData() {
        return data;
    }

}
