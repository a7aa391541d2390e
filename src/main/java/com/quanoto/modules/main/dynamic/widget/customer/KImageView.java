package com.quanoto.modules.main.dynamic.widget.customer;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.tmall.wireless.vaf.virtualview.core.IView;

/**
 * Adapts QuanotoImageView to IView so the virtual component tree can measure and lay it out.
 * Each com method forwards to the matching View method. onComMeasure and onComLayout call the
 * protected hooks directly, skipping the bookkeeping that measure() and layout() do.
 */
public class KImageView extends QuanotoImageView implements IView {
    static {
        ReportUtil.addClassCallTime(-1707618966);
        ReportUtil.addClassCallTime(1229870285);
    }

    public KImageView(Context context) {
        super(context);
    }

    public KImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        this.layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return this.getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return this.getMeasuredWidth();
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        this.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        this.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
