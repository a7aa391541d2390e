/*
 * Extends BaseSafetyRecyclerView with a replaceable MotionEventConflictHandler that sees each
 * touch event during interception, before the normal RecyclerView decision runs. Each instance
 * creates its own handler, which can be swapped or cleared through the setter.
 */
package com.quanoto.modules.search.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.ui.event.MotionEventConflictHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * RecyclerView that passes each intercept-phase touch event to its MotionEventConflictHandler.
 */
public final class SearchAlbumRecyclerView extends BaseSafetyRecyclerView {

    /**
     * Setting this to null turns off the handler without changing how interception is decided.
     */
    private MotionEventConflictHandler motionEventConflict = new MotionEventConflictHandler();

    static {
        ReportUtil.addClassCallTime(861411440);
    }

    public SearchAlbumRecyclerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SearchAlbumRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    /**
     * Bit 2 of mask selects null attrs and bit 4 selects defStyleAttr 0; the one-argument
     * constructor passes 6 to default both.
     */
    public SearchAlbumRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SearchAlbumRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final MotionEventConflictHandler getMotionEventConflict() {
        return motionEventConflict;
    }

    public final void setMotionEventConflict(MotionEventConflictHandler motionEventConflict) {
        this.motionEventConflict = motionEventConflict;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The field is read once into a local, so the null check and the call use the same
        // handler.
        MotionEventConflictHandler motionEventConflict = this.motionEventConflict;
        if (motionEventConflict != null) {
            motionEventConflict.handleEvent(this, ev);
        }
        // The handler's work has no effect on the return value; the superclass alone decides
        // whether to intercept.
        return super.onInterceptTouchEvent(ev);
    }

}
