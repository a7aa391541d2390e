// Stand-in for the Cainiao logistics SDK's MTOP response MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.cainiao.logistic.response.model.LogisticsdetailPackageresultTradeIdGetResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCainiaoLogisticsdetailPackageresultTradeIdGetResponse extends BaseOutDo {
    public LogisticsdetailPackageresultTradeIdGetResponseData data;

    @Override
    public LogisticsdetailPackageresultTradeIdGetResponseData getData() {
        return data;
    }

    public void setData(LogisticsdetailPackageresultTradeIdGetResponseData data) {
        this.data = data;
    }
}
