// Stand-in for the Cainiao logistics SDK's MTOP request MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoLogisticsdetailserviceQueryGaoDoDirectionInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.logisticsdetailservice.query.gao.do.direction.info";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String cityAddress;

    public void setCityAddress(String cityAddress) {
        this.cityAddress = cityAddress;
    }
}
