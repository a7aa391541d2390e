// Stand-in for the Cainiao logistics SDK's MTOP response MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.cainiao.logistic.response.model.SendFeedbackResult;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetResponse extends BaseOutDo {
    public SendFeedbackResult data;

    @Override
    public SendFeedbackResult getData() {
        return data;
    }

    public void setData(SendFeedbackResult data) {
        this.data = data;
    }
}
