// Stand-in for the Cainiao logistics SDK's MTOP response MtopCainiaoLogisticsdetailPackageresultLsaGetResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.cainiao.logistic.response.model.LsaExceptionService;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCainiaoLogisticsdetailPackageresultLsaGetResponse extends BaseOutDo {
    public LsaExceptionService data;

    @Override
    public LsaExceptionService getData() {
        return data;
    }

    public void setData(LsaExceptionService data) {
        this.data = data;
    }
}
