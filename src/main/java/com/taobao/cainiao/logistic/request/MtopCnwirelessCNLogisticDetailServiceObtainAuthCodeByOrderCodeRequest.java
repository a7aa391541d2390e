// Stand-in for the Cainiao logistics SDK's MTOP request MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCnwirelessCNLogisticDetailServiceObtainAuthCodeByOrderCodeRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.cnwireless.cn.logistic.detail.service.obtain.auth.code.by.order.code";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String orderCode;
    public String mailNo;
}
