/*
 * Serializable pair of a template ID and a name, stored in Metadata1.faceInfo.
 */
package com.taobao.taopai.business.project;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SimpleFaceInfo implements Serializable {
    //template id
    public String templateID;

    public String name;

    static {
        ReportUtil.addClassCallTime(-1400561380);
    }
}
