// Stand-in for the Cainiao logistics SDK's MTOP response MtopCainiaoCntsStationPackageNumGetResponse: its body is the data object
// that the callers read.
package com.taobao.cainiao.logistic.response;

import com.taobao.milavan.logistic.response.model.LogisticDetailPackageNumberGetData;
import mtopsdk.mtop.domain.BaseOutDo;

public class MtopCainiaoCntsStationPackageNumGetResponse extends BaseOutDo {
    public LogisticDetailPackageNumberGetData data;

    @Override
    public LogisticDetailPackageNumberGetData getData() {
        return data;
    }

    public void setData(LogisticDetailPackageNumberGetData data) {
        this.data = data;
    }
}
