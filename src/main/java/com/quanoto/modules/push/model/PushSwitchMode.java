/*
 * A serializable flag for a push switch, false (closed) until open is set.
 */
package com.quanoto.modules.push.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PushSwitchMode implements Serializable {
    public boolean open = false;

    static {
        ReportUtil.addClassCallTime(1279233397);
    }

}
