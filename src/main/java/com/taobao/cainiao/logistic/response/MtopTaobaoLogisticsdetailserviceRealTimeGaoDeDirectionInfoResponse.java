// Stand-in for the Cainiao logistics SDK's MTOP response MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.milavan.logistic.response.model.RealTimeGaoDeDirectionInfoData;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoResponse extends BaseOutDo {
    public RealTimeGaoDeDirectionInfoData data;

    @Override
    public RealTimeGaoDeDirectionInfoData getData() {
        return data;
    }

    public void setData(RealTimeGaoDeDirectionInfoData data) {
        this.data = data;
    }
}
