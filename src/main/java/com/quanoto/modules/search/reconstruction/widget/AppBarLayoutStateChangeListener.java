/*
 * Abstract base for AppBarLayout offset listeners; onOffsetChanged is left to subclasses, and
 * State names the expanded, collapsed and in-between positions.
 */
package com.quanoto.modules.search.reconstruction.widget;

import android.support.design.widget.AppBarLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 监听AppBarLayout状态改变
 */
public abstract class AppBarLayoutStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    static {
        ReportUtil.addClassCallTime(149324265);
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        INTERMEDIATE
    }
}
