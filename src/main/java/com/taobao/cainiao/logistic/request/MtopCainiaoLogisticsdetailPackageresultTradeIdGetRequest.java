// Stand-in for the Cainiao logistics SDK's MTOP request MtopCainiaoLogisticsdetailPackageresultTradeIdGetRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCainiaoLogisticsdetailPackageresultTradeIdGetRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.cainiao.logisticsdetail.packageresult.trade.id.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String tradeId;
    public String orderCode;
    public String mailNo;
    public String cpCode;
    public String appName;
    public String extParams;
}
