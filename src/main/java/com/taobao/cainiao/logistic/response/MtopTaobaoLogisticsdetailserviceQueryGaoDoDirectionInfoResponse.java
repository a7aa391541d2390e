// Stand-in for the Cainiao logistics SDK's MTOP response MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.milavan.logistic.response.model.QueryGaoDoDirectionInfoResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoResponse extends BaseOutDo {
    public QueryGaoDoDirectionInfoResponseData data;

    @Override
    public QueryGaoDoDirectionInfoResponseData getData() {
        return data;
    }

    public void setData(QueryGaoDoDirectionInfoResponseData data) {
        this.data = data;
    }
}
