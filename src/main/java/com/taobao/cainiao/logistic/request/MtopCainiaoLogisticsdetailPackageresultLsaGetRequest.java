// Stand-in for the Cainiao logistics SDK's MTOP request MtopCainiaoLogisticsdetailPackageresultLsaGetRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCainiaoLogisticsdetailPackageresultLsaGetRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.cainiao.logisticsdetail.packageresult.lsa.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String mailNo;
    public long tradeId;
    public String orderCode;

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
