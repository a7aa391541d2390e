// Stand-in for the Cainiao logistics SDK's MTOP request MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoLogisticsdetailserviceRealTimeGaoDeDirectionInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.logisticsdetailservice.real.time.gao.de.direction.info";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String orderCode;

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
