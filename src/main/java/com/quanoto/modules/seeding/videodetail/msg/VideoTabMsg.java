/*
 * Serializable message holding a single public int tab type, set through the constructor and read
 * directly from the field.
 */
package com.quanoto.modules.seeding.videodetail.msg;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class VideoTabMsg implements Serializable {
    private static final long serialVersionUID = -1988239098470323886L;
    public int type;

    static {
        ReportUtil.addClassCallTime(1256368769);
    }

    public VideoTabMsg(int type) {
        this.type = type;
    }
}
