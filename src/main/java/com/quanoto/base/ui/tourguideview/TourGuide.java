/*
 * Declares two enums, gesture techniques and allowed motion types, plus a one-method callback
 * interface; loading the class reports it to ReportUtil with a fixed id.
 */
package com.quanoto.base.ui.tourguideview;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TourGuide {
    static {
        ReportUtil.addClassCallTime(1652201874);
    }

    public enum Technique {
        Click,
        HorizontalLeft,
        HorizontalRight,
        VerticalUpward,
        VerticalDownward;
    }

    public enum MotionType {
        AllowAll,
        ClickOnly,
        SwipeOnly;
    }
    /** Told when a guide is closed. */
    public interface a_2 {
        void uq();
    }
}
