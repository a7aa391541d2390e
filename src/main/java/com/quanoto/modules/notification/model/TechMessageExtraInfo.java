/*
 * Holds the three values of a technical message, a range type, a command id and command data,
 * behind plain getters and setters with no checks.
 */
package com.quanoto.modules.notification.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TechMessageExtraInfo implements Serializable{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -2243359249103951246L;

    private int sendRangeType;
    private String cmdData;
    private int cmdId;

    static {
        ReportUtil.addClassCallTime(-1263675744);
    }

    public String getCmdData() {
        return cmdData;
    }

    public int getCmdId() {
        return cmdId;
    }

    public int getSendRangeType() {
        return sendRangeType;
    }

    public void setCmdData(String cmdData) {
        this.cmdData = cmdData;
    }

    public void setCmdId(int cmdId) {
        this.cmdId = cmdId;
    }

    public void setSendRangeType(int sendRangeType) {
        this.sendRangeType = sendRangeType;
    }
}
