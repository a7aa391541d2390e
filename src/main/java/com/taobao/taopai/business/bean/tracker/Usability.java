/*
 * Serializable record of one action's outcome: time, action and status strings, two int error
 * codes with a description, and a result map.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Usability implements Serializable {
    public String time;
    public String action;
    public String status;
    public int errorCode;
    public String errorDesc;
    public int sErrorCode;
    /**
     * The map is created with the object, so entries can be put in without a null check.
     */
    public Map<String, Object> result = new HashMap<>();

    static{
        ReportUtil.addClassCallTime(-1778806593);
    }
}
