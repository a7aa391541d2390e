// Stand-in for the Cainiao logistics SDK's MTOP response MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.milavan.logistic.response.model.ResultModel;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeResponse extends BaseOutDo {
    public ResultModel data;

    @Override
    public ResultModel getData() {
        return data;
    }

    public void setData(ResultModel data) {
        this.data = data;
    }
}
