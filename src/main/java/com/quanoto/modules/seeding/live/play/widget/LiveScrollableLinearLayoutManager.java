/*
 * A LinearLayoutManager whose scrolling can be turned off while the app runs. scrollEnabled gates
 * both axes. verticalScrollLocked blocks vertical scrolling on its own, whatever scrollEnabled
 * holds. A change in either flag applies the next time the RecyclerView asks whether it can
 * scroll.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveScrollableLinearLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;
    public boolean verticalScrollLocked = false;

    static {
        ReportUtil.addClassCallTime(155885229);
    }

    public LiveScrollableLinearLayoutManager(Context context) {
        super(context);
    }

    public LiveScrollableLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVerticalScrollLocked(boolean locked) {
        verticalScrollLocked = locked;
    }

    public void setScrollEnabled(boolean flag) {
        scrollEnabled = flag;
    }

    /**
     * Horizontal scrolling ignores the vertical lock and depends only on scrollEnabled and the
     * orientation.
     */
    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        // The lock is checked first, so it blocks vertical scrolling even while scrollEnabled is
        // true.
        if (verticalScrollLocked) {
            return false;
        }
        return scrollEnabled && super.canScrollVertically();
    }
}
