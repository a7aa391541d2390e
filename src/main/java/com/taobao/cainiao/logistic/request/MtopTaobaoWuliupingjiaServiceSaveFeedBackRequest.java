// Stand-in for the Cainiao logistics SDK's MTOP request MtopTaobaoWuliupingjiaServiceSaveFeedBackRequest. The API name is read off the class name
// (the SDK names each request after its API) and the version is chosen here: the tree gives neither.
package com.taobao.cainiao.logistic.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoWuliupingjiaServiceSaveFeedBackRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.wuliupingjia.service.save.feed.back";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public Long scene_id;
    public String requestdtos;
    public String cp_code;
    public String mail_no;
    public String lp_code;
    public String trade_id;

    public void setScene_id(Long scene_id) {
        this.scene_id = scene_id;
    }

    public void setRequestdtos(String requestdtos) {
        this.requestdtos = requestdtos;
    }

    public void setCp_code(String cp_code) {
        this.cp_code = cp_code;
    }

    public void setMail_no(String mail_no) {
        this.mail_no = mail_no;
    }

    public void setLp_code(String lp_code) {
        this.lp_code = lp_code;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }
}
