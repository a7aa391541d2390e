/*
 * A ScrollView whose scrolling by touch can be switched off at run time: while touchable is false,
 * onTouchEvent claims every event without passing it to ScrollView. The constructor also builds
 * two black ColorDrawables, two gradient shadow drawables and a shadow size of 10 dp in pixels,
 * and installs a touch listener that lets each event reach onTouchEvent. getScrollRange exposes
 * the protected scroll range to outside callers.
 */
package com.quanoto.framework.ui.indexlayout.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class InboxBackgroundScrollView extends ScrollView {

    /**
     * Starts true, so the view scrolls normally until setTouchable(false) is called.
     */
    private boolean touchable = true;
    public boolean scrollLocked = false;
    public boolean scrollListening = false;

    private Drawable leftBackground;
    private Drawable rightBackground;
    private Drawable topShadow;
    private Drawable bottomShadow;
    private int shadowSize;

    public InboxBackgroundScrollView(Context context) {
        this(context, null);
    }

    public InboxBackgroundScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxBackgroundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftBackground = new ColorDrawable(Color.BLACK);
        rightBackground = new ColorDrawable(Color.BLACK);
        // Each gradient runs from the first color to 0, fully transparent; the top one fades
        // upward and the bottom one fades downward.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
                0x77101010, 0 });
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                0x77101010, 0 });

        // Uses the system display metrics rather than the context's; the cast truncates, so a
        // density of 2.75 gives 27 px, not 27.5.
        float density = Resources.getSystem().getDisplayMetrics().density;
        shadowSize = (int) (10 * density);

        // passes every touch handed to the listener on to onTouchEvent
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * computeVerticalScrollRange is protected in View, so this public method is the way for other
     * classes to read it.
     */
    public int getScrollRange() {
        return computeVerticalScrollRange();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true marks the event as consumed, so ScrollView never sees it and the content
        // does not move.
        if (!touchable) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
