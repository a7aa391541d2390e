// Stand-in for the Cainiao logistics SDK's MTOP response MtopTaobaoWuliupingjiaServiceSavePingjiaResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.cainiao.logistic.response.model.SavePingjiaResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWuliupingjiaServiceSavePingjiaResponse extends BaseOutDo {
    public SavePingjiaResponseData data;

    @Override
    public SavePingjiaResponseData getData() {
        return data;
    }

    public void setData(SavePingjiaResponseData data) {
        this.data = data;
    }
}
