// Stand-in for the Cainiao logistics SDK's MTOP response MtopTaobaoWuliupingjiaServiceSaveFeedBackResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.cainiao.logistic.response.model.SaveFeedBackResponseData;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoWuliupingjiaServiceSaveFeedBackResponse extends BaseOutDo {
    public SaveFeedBackResponseData data;

    @Override
    public SaveFeedBackResponseData getData() {
        return data;
    }

    public void setData(SaveFeedBackResponseData data) {
        this.data = data;
    }
}
