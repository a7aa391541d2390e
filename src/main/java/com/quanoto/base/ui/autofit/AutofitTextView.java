/*
 * A TextView that shrinks its text to fit by handing sizing to an AutofitHelper. The helper is
 * built from XML attributes in every constructor, and this view registers itself as one of its
 * size-change listeners. The line-count setters, the max/min size setters and setTextSize feed
 * their values to the helper, converting units to pixels first. Sizes the helper applies while
 * fitting are not fed back as new base sizes.
 */
package com.quanoto.base.ui.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanoto.res.AttrStyleables;

import java.util.ArrayList;

public class AutofitTextView extends TextView implements AutofitHelper.OnTextSizeChangeListener {

    /**
     * Assigned only at the end of initAttributes, which runs after super(...) returns, so any
     * overridden method called from the TextView constructor sees null here.
     */
    private AutofitHelper autofitHelper;

    public AutofitTextView(final Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public AutofitTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public AutofitTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    private void initAttributes(final AttributeSet attrs, final int defStyle) {
        final AutofitHelper helper = new AutofitHelper(this);

        boolean sizeToFit = true;

        if (attrs != null) {
            final Context context = getContext();
            // The helper's current values serve as defaults for attributes that are absent; the
            // minimum is truncated to int because getDimensionPixelSize takes an int default.
            final int minTextSize = (int) helper.minTextSize;
            final float precision = helper.precision;

            final TypedArray ta = context.obtainStyledAttributes(attrs,
                                                                 AttrStyleables.AutofitTextView,
                                                                 defStyle,
                                                                 0);
            // 0: minTextSize, 1: precision, 2: sizeToFit
            sizeToFit = ta.getBoolean(2, true);
            // The dimension arrives in pixels, which is why the helper is then told
            // COMPLEX_UNIT_PX.
            final int size = ta.getDimensionPixelSize(0, minTextSize);
            final float value = ta.getFloat(1, precision);
            ta.recycle();
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, size).setPrecision(value);
        }

        // With no attributes, fitting stays on, because sizeToFit keeps its initial true.
        helper.setSizeToFit(sizeToFit);

        // The listener list is created lazily, so it must be checked before this view adds itself.
        if (helper.listeners == null) {
            helper.listeners = new ArrayList<>();
        }
        helper.listeners.add(this);

        this.autofitHelper = helper;
    }

    /**
     * Told each size the helper sets while fitting; subclasses may adjust it.
     */
    @Override
    public void onTextSizeChange(float textSize, float oldTextSize) {
    }

    public AutofitHelper getAutofitHelper() {
        return autofitHelper;
    }

    /**
     * Sizes come straight from the helper fields, so setMaxTextSize stores pixels here, not the sp
     * value it was given.
     */
    public float getMaxTextSize() {
        return autofitHelper.maxTextSize;
    }

    public float getMinTextSize() {
        return autofitHelper.minTextSize;
    }

    public float getPrecision() {
        return autofitHelper.precision;
    }

    @Override
    public void setLines(final int lines) {
        super.setLines(lines);

        // Null check covers calls made during the superclass constructor, before the helper
        // exists.
        if (autofitHelper != null) {
            autofitHelper.setMaxLines(lines);
        }
    }

    @Override
    public void setMaxLines(final int maxlines) {
        super.setMaxLines(maxlines);

        if (autofitHelper != null) {
            autofitHelper.setMaxLines(maxlines);
        }
    }

    /**
     * 设置最大字号，单位为sp
     */
    public void setMaxTextSize(final float size) {
        final AutofitHelper helper = autofitHelper;
        final Context context = helper.textView.getContext();
        // With no context, the system resources supply the display metrics.
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        // A sp value becomes pixels via scaledDensity; for example, 20 sp at a scaled density of 2
        // gives 40 px.
        final float sizeToSet = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, r.getDisplayMetrics());
        // Fitting reruns only when the pixel value actually changes.
        if (sizeToSet != helper.maxTextSize) {
            helper.maxTextSize = sizeToSet;
            helper.autofit();
        }
    }

    /**
     * 设置最小字号，单位为sp
     */
    public void setMinTextSize(final int size) {
        // The int argument is passed as sp; the helper does the conversion.
        autofitHelper.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setPrecision(final float precision) {
        autofitHelper.setPrecision(precision);
    }

    public void setSizeToFit(final boolean sizeToFit) {
        autofitHelper.setSizeToFit(sizeToFit);
    }

    /**
     * 字号变化时同步给helper，自适应过程中产生的变化除外
     */
    @Override
    public void setTextSize(final int unit, final float size) {
        super.setTextSize(unit, size);

        if (autofitHelper != null && !autofitHelper.autofitting) {
            final Context context = autofitHelper.textView.getContext();
            final Resources r = context == null ? Resources.getSystem() : context.getResources();
            // Any unit is turned into pixels so the helper always gets one unit; for example, 14
            // dp at density 3 gives 42 px.
            final float sizeToSet = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
            autofitHelper.setTextSize(sizeToSet);
        }
    }
}
