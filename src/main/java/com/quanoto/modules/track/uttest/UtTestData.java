/*
 * Plain serializable record of string fields for one tracking event; every field is public and
 * mutable, and bizType starts with a fixed default value.
 */
package com.quanoto.modules.track.uttest;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UtTestData implements Serializable {
    public String ARG1;
    public String ARG2;
    public String ARG3;
    public String EVENTID;
    public String PAGE;
    public String clientTime;
    public String serverTime;
    public String args;
    public String bizType = "kla.app.ut";

    static {
        ReportUtil.addClassCallTime(-1180092674);
    }
}
