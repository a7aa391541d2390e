/*
 * Empty event; when one is posted on the bus, MiniLBSActivity jumps to its H5 link.
 */
package com.quanoto.minapp.lbs;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LBSLocalEvent implements Serializable {
    static {
        ReportUtil.addClassCallTime(1222756169);
    }
}
