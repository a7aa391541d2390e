/*
 * Adapts a text view to a host that drives layout through the com-prefixed measure and layout
 * calls: the outer class forwards each such call to its nested KPowerText, which maps it onto the
 * matching Android View method, and getNativeView hands that same text view to the host. Attribute
 * values arrive through k, which keeps the text for the key held in attrKey, and c later turns
 * that text into a strike-through or underline flag on the text view's paint.
 */
package com.quanoto.modules.main.dynamic.widget.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.b.d;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.vaf.virtualview.b.e;
import com.tmall.wireless.vaf.virtualview.b.h;

public final class KPowerTextView extends h {
    /**
     * Target of every forwarded measure and layout call and the view handed out by getNativeView.
     */
    protected KPowerText powerText;
    private int attrKey;
    /**
     * Raw text of the decoration attribute, parsed as an integer on each c call; it stays null
     * until k stores a value.
     */
    private String attrValue;

    static {
        ReportUtil.addClassCallTime(1911870305);
    }

    @Override
    public final void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        powerText.onComMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onComLayout(boolean changed, int l, int t, int r, int b) {
        powerText.onComLayout(changed, l, t, r, b);
    }

    @Override
    public final void comLayout(int l, int t, int r, int b) {
        // Runs the base class's own layout step first, then places the text view at the same l, t,
        // r, b.
        super.comLayout(l, t, r, b);
        powerText.comLayout(l, t, r, b);
    }

    @Override
    public final View getNativeView() {
        return powerText;
    }

    @Override
    public final int getComMeasuredWidth() {
        return powerText.getComMeasuredWidth();
    }

    @Override
    public final int getComMeasuredHeight() {
        return powerText.getComMeasuredHeight();
    }

    /**
     * Implements e by mapping each call onto a View method: measureComponent to measure,
     * onComMeasure straight to onMeasure, comLayout to layout, onComLayout to onLayout, and the
     * size getters to the measured width and height.
     */
    public static class KPowerText extends AppCompatTextView implements e {
        static {
            ReportUtil.addClassCallTime(245929194);
            ReportUtil.addClassCallTime(1229870285);
        }

        public KPowerText(Context context) {
            super(context);
        }

        public KPowerText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public KPowerText(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        public void measureComponent(int widthSpec, int heightSpec) {
            measure(widthSpec, heightSpec);
        }

        @Override
        public void comLayout(int l, int t, int r, int b) {
            layout(l, t, r, b);
        }

        @Override
        public void onComMeasure(int widthSpec, int heightSpec) {
            // Calling onMeasure directly bypasses the spec caching that measure does, so the size
            // is recomputed on every call.
            onMeasure(widthSpec, heightSpec);
        }

        @Override
        public void onComLayout(boolean changed, int l, int t, int r, int b) {
            onLayout(changed, l, t, r, b);
        }

        @Override
        public int getComMeasuredWidth() {
            return getMeasuredWidth();
        }

        @Override
        public int getComMeasuredHeight() {
            return getMeasuredHeight();
        }
    }

    @Override
    protected final void c(Canvas canvas) {
        super.c(canvas);
        // Example: "0" adds strike-through and "1" adds underline, while "2" matches no case and
        // leaves the paint as it is. "abc" or a null value fails to parse, is logged and becomes
        // -1, which clears every paint flag, anti-aliasing included.
        int line;
        try {
            line = Integer.parseInt(this.attrValue);
        } catch (NumberFormatException e) {
            com.quanoto.core.log.ExceptionLogger.log(e);
            line = -1;
        }
        switch (line) {
            case 0:    // 删除线
                // The flag is ORed into the current paint flags, so a flag set earlier stays;
                // after "0" and then "1" the text is both struck through and underlined.
                powerText.getPaint().setFlags(powerText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                powerText.getPaint().setAntiAlias(true);
                return;
            case 1:    // 下滑线
                powerText.getPaint().setFlags(powerText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                powerText.getPaint().setAntiAlias(true);
                return;
            case -1:
                powerText.getPaint().setFlags(0);
                return;
            default:
                return;
        }
    }

    @Override
    protected final boolean k(int key, String value) {
        // Any key other than attrKey goes to the base class, and attrKey returns true whichever
        // branch runs.
        if (key == this.attrKey) {
            // When d.lT accepts the value, it is passed to dMz.a with a last argument of 2, and
            // attrValue keeps its previous text.
            if (d.lT(value)) {
                dMz.a(this, this.attrKey, value, 2);
                return true;
            }
            this.attrValue = value;
            return true;
        }
        return super.k(key, value);
    }

    @Override
    public final void reset(){
        super.reset();
    }

    protected KPowerTextView(){
        super(null ,null);
    }

    @Override
    public final void Bo(){
        super.Bo();
    }
}
