/*
 * Shared base of the unit classes: Serializable, so their fields are serialized too, with an
 * mEnable switch that starts true.
 */
package com.taobao.android.artry.engine.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BaseUnit implements Serializable {
    public boolean mEnable = true;

    static {
        ReportUtil.addClassCallTime(-1042079585);
    }
}
