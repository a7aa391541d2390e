/*
 * Carries the ticket and mobile number of a one-pass login reply, set through its setters, and
 * acts as both the OnePassLoginTicket and its own exposed data.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RGetOnePassLoginTicket extends URSJsonResponse implements OnePassLoginTicket, Exposed {
    private String ticket;
    private String mobile;

    static {
        ReportUtil.addClassCallTime(542325912);
        ReportUtil.addClassCallTime(-1030816675);
        ReportUtil.addClassCallTime(2101242112);
    }

    @Override
    public Object getExposedData(boolean m) {
        // Returns the response object itself, so callers read it through the OnePassLoginTicket
        // getters.
        return this;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public String getTicket() {
        return ticket;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTicket(final String ticket) {
        this.ticket = ticket;
    }
}
