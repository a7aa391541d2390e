/*
 * A ViewGroup that hands measuring, layout and the creation of layout params to a swappable
 * LayoutManager. Behaviour changes by replacing the manager, since the view itself is final. Every
 * overridden hook forwards to the current manager and passes this layout wherever the manager must
 * act on it. Until a manager is set, or after null is passed to setLayoutManager, a shared default
 * manager takes over. The default sizes the layout to whatever the measure specs offer, places no
 * children, and answers every params request with one shared WRAP_CONTENT instance.
 */
package com.taobao.drabelor.android.widget;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public final
class DelegateLayout extends ViewGroup {

    static {
        ReportUtil.addClassCallTime(2126784212);
    }

    /**
     * Every default params request gets this one object, so all children given default params hold
     * the same instance, and a change to it reaches all of them.
     */
    static public final LayoutParams NULL_LAYOUT_PARAMS = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    static private final LayoutManager NULL_LAYOUT_MANAGER = new LayoutManager();

    /**
     * Never null: it starts at the default and setLayoutManager maps null back to the default, so
     * the forwarding hooks need no null check.
     */
    private LayoutManager layoutManager = NULL_LAYOUT_MANAGER;

    public DelegateLayout(Context context) {
        this(context, null);
    }

    public DelegateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Swapping managers does not request a new measure or layout pass, so callers must request one
     * to see the new behaviour.
     */
    public final void setLayoutManager(final LayoutManager layoutManager) {
        this.layoutManager = null != layoutManager ? layoutManager : NULL_LAYOUT_MANAGER;
    }

    @Override
    final protected boolean checkLayoutParams(LayoutParams p) {
        return layoutManager.checkLayoutParams(p);
    }

    @Override
    final protected LayoutParams generateDefaultLayoutParams() {
        return layoutManager.generateDefaultLayoutParams();
    }

    @Override
    final public LayoutParams generateLayoutParams(AttributeSet attr) {
        final Context context = getContext();
        return layoutManager.generateLayoutParams(context, attr);
    }

    @Override
    final protected LayoutParams generateLayoutParams(LayoutParams p) {
        return layoutManager.generateLayoutParams(p);
    }

    @Override
    final protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutManager.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    final protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutManager.onLayout(this, changed, l, t, r, b);
    }

    /**
     * The base manager is also the default one. A subclass that overrides onMeasure must still end
     * it with setMeasuredDimension, which the framework requires of every measure pass.
     */
    static public class LayoutManager {

        static {
            ReportUtil.addClassCallTime(-2048600269);
        }

        protected boolean checkLayoutParams(LayoutParams p) {
            return null != p;
        }

        protected LayoutParams generateDefaultLayoutParams() {
            return NULL_LAYOUT_PARAMS;
        }

        protected LayoutParams generateLayoutParams(final Context context, final AttributeSet attr) {
            return NULL_LAYOUT_PARAMS;
        }

        protected LayoutParams generateLayoutParams(LayoutParams p) {
            return NULL_LAYOUT_PARAMS;
        }

        /**
         * Takes the offered size whatever the mode, and measures no children. For example, a width
         * spec of AT_MOST 500 gives a measured width of 500 even when the layout has no content.
         */
        public void onMeasure(DelegateLayout layout, int widthMeasureSpec, int heightMeasureSpec) {
            final int w = MeasureSpec.getSize(widthMeasureSpec);
            final int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(layout, w, h);
        }

        protected void onLayout(DelegateLayout layout, boolean changed, int left, int top, int right, int bottom) {
            // do nothing
        }

        /**
         * Bridges to View.setMeasuredDimension, which is protected. Code nested in this view class
         * may call it on a DelegateLayout, but a manager subclass in another package could not.
         */
        static protected void setMeasuredDimension(DelegateLayout layout, int w, int h) {
            layout.setMeasuredDimension(w, h);
        }
    }
}
