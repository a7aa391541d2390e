/*
 * MTOP output type whose data field holds the parsed FetchGoodsResultModel. getData overrides
 * BaseOutDo's accessor with this narrower return type, and FetchGoodsListBusiness.onSuccess passes
 * its result to the listener.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchGoodsListResponse extends BaseOutDo {


    public FetchGoodsResultModel data;

    static {
        ReportUtil.addClassCallTime(-1282927650);
    }

    @Override
    public FetchGoodsResultModel getData() {
        return data;
    }

    public void setData(FetchGoodsResultModel data) {
        this.data = data;
    }
}
