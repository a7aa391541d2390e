/*
 * Serializable result record carrying a success flag, video and cover references, a duration kept
 * as a string, and pixel-free integer dimensions.
 */
package com.taobao.taopai.business.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BaseResult implements Serializable {
    public boolean succeed;

    public String videoURL;
    public String coverImage;
    public String duration;
    public int width;
    public int height;

    static {
        ReportUtil.addClassCallTime(-1189831511);
    }
}
