/*
 * Holds a single image with its link and tracking location as public fields with no logic, and
 * reports a fixed module type code.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 1:N的方式展现出来的图片模块
 */

public class HomeSingleScaleImageModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = 8624671708415687748L;

    public String imageUrl;//图片地址
    public String linkUrl;//链接地址
    public SpringTrackLocationInfo locationInfo;

    /**
     * An int, unlike the string colors in the other models; it defaults to 0 when never assigned.
     */
    public int backgroundColor;

    static {
        ReportUtil.addClassCallTime(-628072460);
    }

    @Override
    public int getQuanotoType() {
        return 89;
    }
}
