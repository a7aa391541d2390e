/*
 * Serializable bean that pairs a LogUploadDTO with the utdid string, exposed through plain getters
 * and setters with no validation.
 */
package com.quanoto.modules.net.kwtmock;

import java.io.Serializable;

public class LogUpdateRawDTO implements Serializable{
    private LogUploadDTO log;
    private String utdid;

    public LogUploadDTO getLog() {
        return log;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setLog(LogUploadDTO log) {
        this.log = log;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }
}
