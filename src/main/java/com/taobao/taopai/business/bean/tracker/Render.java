/*
 * Holds one SubRender per render stage (filter, beauty, process and face detection) as one
 * Serializable object. Stages that are never set stay null.
 */
package com.taobao.taopai.business.bean.tracker;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class Render implements Serializable {
    public SubRender filter;
    public SubRender beauty;
    public SubRender process;
    public SubRender faceDetection;

    static {
        ReportUtil.addClassCallTime(-1247377789);
    }
}
