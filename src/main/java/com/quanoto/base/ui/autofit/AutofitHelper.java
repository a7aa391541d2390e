/*
 * Fits a TextView's text to its width by searching for a size between maxTextSize and minTextSize.
 * Nothing happens until setSizeToFit(true) attaches a text watcher and a layout listener; both
 * call autofit whenever the text or the view's width changes. Each setter stores its value and
 * refits only if the value changed. applySize is the only place the view's size is set, and it
 * notifies the listeners.
 */
package com.quanoto.base.ui.autofit;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks a TextView's text size, between a minimum and the size asked for, until the text fits
 * the view's width within its maximum number of lines. Listeners hear about each size it sets.
 */
public class AutofitHelper {
    /**
     * Smallest size used when none is given: 8sp.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 8;
    /**
     * How close, in pixels, the search comes to the best size.
     */
    private static final float DEFAULT_PRECISION = 0.5f;

    /**
     * Both sizes are in pixels: the size just set and the view's size before it.
     */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    public final TextView textView;
    private final TextPaint paint;
    /**
     * Pixels.
     */
    public float minTextSize;
    /**
     * Pixels; the size asked for, which fitting never exceeds.
     */
    public float maxTextSize;
    /**
     * The binary search stops once its bracket is narrower than this many pixels.
     */
    public float precision;
    /**
     * 0 or less means no line limit.
     */
    public int maxLines;
    public boolean enabled;
    /**
     * True while the helper itself sets the view's size, so the view does not feed it back.
     */
    public boolean autofitting;
    /**
     * The list is copied before each notification, so a listener may remove itself while being
     * called.
     */
    public List<OnTextSizeChangeListener> listeners;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            autofit();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a change in width refits. A change in height alone, such as one caused by a new
            // text size, does not.
            if (right - left != oldRight - oldLeft) {
                autofit();
            }
        }
    };

    public AutofitHelper(TextView view) {
        textView = view;
        paint = new TextPaint();
        Context context = view.getContext();
        // With scaled density 2, the default minimum is 8 × 2 = 16 px.
        float scaledDensity = (context == null ? Resources.getSystem() : context.getResources())
                .getDisplayMetrics().scaledDensity;
        // The view's size at construction becomes the size asked for.
        maxTextSize = view.getTextSize();
        minTextSize = DEFAULT_MIN_TEXT_SIZE * scaledDensity;
        precision = DEFAULT_PRECISION;
        maxLines = view.getMaxLines();
        listeners = new ArrayList<>();
    }

    public AutofitHelper setSizeToFit(boolean sizeToFit) {
        // Calling again with the same value does nothing, so the listeners are never attached
        // twice.
        if (enabled != sizeToFit) {
            enabled = sizeToFit;
            if (sizeToFit) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutChangeListener);
                autofit();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutChangeListener);
                // Turning fitting off puts back the size that was asked for.
                applySize(maxTextSize);
            }
        }
        return this;
    }

    public AutofitHelper setMinTextSize(int unit, float size) {
        Context context = textView.getContext();
        Resources r = context == null ? Resources.getSystem() : context.getResources();
        // For example, (TypedValue.COMPLEX_UNIT_SP, 10) at scaled density 2 gives 20 px.
        float px = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        if (px != minTextSize) {
            minTextSize = px;
            autofit();
        }
        return this;
    }

    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            autofit();
        }
        return this;
    }

    public AutofitHelper setMaxLines(int lines) {
        if (maxLines != lines) {
            maxLines = lines;
            autofit();
        }
        return this;
    }

    /**
     * The size asked for, in pixels; fitting starts from it.
     */
    public void setTextSize(float size) {
        // While fitting is off, autofit returns at once, so only the stored value changes, not the
        // view.
        if (maxTextSize != size) {
            maxTextSize = size;
            autofit();
        }
    }

    /**
     * Sets the largest size, from minTextSize up to maxTextSize, at which the text fits.
     */
    public void autofit() {
        if (!enabled) {
            return;
        }
        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Before the view is laid out its width is 0, so fitting waits until the layout listener
        // reports a width.
        if (targetWidth <= 0) {
            return;
        }
        CharSequence text = textView.getText();
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            // The text is measured as it is displayed, for example after an all-caps
            // transformation.
            text = method.getTransformation(text, textView);
        }
        int lines = maxLines > 0 ? maxLines : Integer.MAX_VALUE;
        // A separate paint copies the view's typeface and style, so trial sizes never touch the
        // view's own paint.
        paint.set(textView.getPaint());
        float size = maxTextSize;
        if (!fits(text, size, targetWidth, lines)) {
            // low always holds a size that fits, or 0. For example, with a maximum of 40 and text
            // fitting up to 27.3, the bracket narrows 0–40, 20–40, 20–30, 25–30, 25–27.5,
            // 26.25–27.5, 26.875–27.5, 27.1875–27.5, giving 27.1875.
            float low = 0;
            float high = maxTextSize;
            while (high - low > precision) {
                float mid = (low + high) / 2;
                if (fits(text, mid, targetWidth, lines)) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
            size = low;
        }
        // The minimum wins even if the text then overflows.
        if (size < minTextSize) {
            size = minTextSize;
        }
        applySize(size);
    }

    private boolean fits(CharSequence text, float size, int width, int lines) {
        paint.setTextSize(size);
        // A single line needs only its width, so the cheaper measureText replaces a layout.
        if (lines == 1) {
            return paint.measureText(text, 0, text.length()) <= width;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(true)
                .build();
        // The text fails if it wraps past the line limit or if any laid-out line is wider than the
        // target.
        if (layout.getLineCount() > lines) {
            return false;
        }
        for (int i = 0; i < layout.getLineCount(); i++) {
            if (layout.getLineWidth(i) > width) {
                return false;
            }
        }
        return true;
    }

    private void applySize(float size) {
        float oldSize = textView.getTextSize();
        // An unchanged size returns early, so the listeners hear only real changes.
        if (oldSize == size) {
            return;
        }
        autofitting = true;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        autofitting = false;
        if (listeners != null) {
            for (OnTextSizeChangeListener listener : new ArrayList<>(listeners)) {
                listener.onTextSizeChange(size, oldSize);
            }
        }
    }
}
