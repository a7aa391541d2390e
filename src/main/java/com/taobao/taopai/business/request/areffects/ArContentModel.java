/*
 * Serializable holder for one AR content entry: a tid string and its content string.
 */
package com.taobao.taopai.business.request.areffects;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ArContentModel implements Serializable {

    public String tid;
    public String content;

    static {
        ReportUtil.addClassCallTime(-1692353976);
    }

}
