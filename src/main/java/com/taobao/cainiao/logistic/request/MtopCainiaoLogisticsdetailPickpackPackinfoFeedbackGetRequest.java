// Stand-in for the Cainiao logistics SDK's MTOP request MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCainiaoLogisticsdetailPickpackPackinfoFeedbackGetRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.cainiao.logisticsdetail.pickpack.packinfo.feedback.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String mail_no;
    public String order_code;
    public String res_code;
    public String type;
    public boolean booleanValue;
}
