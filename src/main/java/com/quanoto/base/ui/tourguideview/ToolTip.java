/*
 * Groups the four tooltip directions in one enum and reports class loading to ReportUtil.
 */
package com.quanoto.base.ui.tourguideview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ToolTip {
    static {
        ReportUtil.addClassCallTime(2060813681);
    }

    /**
     * 方向
     */
    public enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

}
