/*
 * Subclass of QuanotoImageView that adds only the three standard constructors and the IView
 * methods, which contain no logic of their own.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.tmall.wireless.vaf.virtualview.core.IView;

/**
 * Lets VirtualView measure and lay out a QuanotoImageView through IView; each com method forwards to
 * the matching View method.
 */
public class KImageView extends QuanotoImageView implements IView {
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
    public void comLayout(int i, int i1, int i2, int i3) {
        // Positions the view through the standard layout call, so the usual layout callbacks still
        // run.
        layout(i, i1, i2, i3);
    }

    @Override
    public int getComMeasuredHeight() {
        // Valid only after measureComponent or a normal measure pass has run.
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean b, int i, int i1, int i2, int i3) {
        // Calls the protected onLayout hook directly, without the layout bookkeeping of the public
        // layout method.
        onLayout(b, i, i1, i2, i3);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calls onMeasure directly, bypassing the measure cache that the public measure method
        // uses.
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
