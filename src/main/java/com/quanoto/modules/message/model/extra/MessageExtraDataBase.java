/*
 * Serializable base for message extra payloads, holding the source, desType and scm values that
 * subclasses such as CouponMessageExtraData inherit; all access is through plain getters and
 * setters.
 */
package com.quanoto.modules.message.model.extra;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class MessageExtraDataBase implements Serializable {

    private static final long serialVersionUID = 458500918145149867L;

    private String source;//来源

    private int desType;

    private String scm;

    static {
        ReportUtil.addClassCallTime(128815656);
    }

    public int getDesType() {
        return desType;
    }

    public void setDesType(int desType) {
        this.desType = desType;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
