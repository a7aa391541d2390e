package richtext;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a TextView's text size so that its text fits the view (for systems without the
 * platform auto-size): the size stays between the min and max sizes, and the listener hears
 * each change. Fitting runs again when the text or the view's size changes.
 */
public class AutoSizeHelper {

    /** Hears the new and the previous text size (px) after each change. */
    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float newSize, float oldSize);
    }

    private static final float STEP_PX = 1f;

    private final TextView textView;
    private final TextPaint paint = new TextPaint();
    private float minTextSize;
    private float maxTextSize;
    private boolean enabled = true;
    private boolean fitting;
    private OnTextSizeChangeListener listener;

    private AutoSizeHelper(TextView textView) {
        this.textView = textView;
        this.maxTextSize = textView.getTextSize();
        this.minTextSize = maxTextSize;
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                autoFit();
            }
        });
        textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    autoFit();
                }
            }
        });
    }

    public static AutoSizeHelper with(TextView textView) {
        return new AutoSizeHelper(textView);
    }

    public AutoSizeHelper setOnTextSizeChangeListener(OnTextSizeChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** unit is a TypedValue unit (0 = px). */
    public AutoSizeHelper setMaxTextSize(int unit, float size) {
        maxTextSize = toPx(unit, size);
        autoFit();
        return this;
    }

    /** unit is a TypedValue unit (0 = px). */
    public AutoSizeHelper setMinTextSize(int unit, float size) {
        minTextSize = toPx(unit, size);
        autoFit();
        return this;
    }

    public AutoSizeHelper setAutoSizeEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            autoFit();
        }
        return this;
    }

    private float toPx(int unit, float size) {
        return TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
    }

    private void autoFit() {
        if (!enabled || fitting) {
            return;
        }
        int width = textView.getWidth() - textView.getTotalPaddingLeft() - textView.getTotalPaddingRight();
        CharSequence text = textView.getText();
        if (width <= 0 || text == null || text.length() == 0) {
            return;
        }
        int height = textView.getHeight() - textView.getTotalPaddingTop() - textView.getTotalPaddingBottom();
        int maxLines = textView.getMaxLines();
        float size = Math.max(maxTextSize, minTextSize);
        while (size > minTextSize && !fits(text, size, width, height, maxLines)) {
            size = Math.max(minTextSize, size - STEP_PX);
        }
        float old = textView.getTextSize();
        if (size != old) {
            fitting = true;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
            if (listener != null) {
                listener.onTextSizeChange(size, old);
            }
        }
    }

    private boolean fits(CharSequence text, float size, int width, int height, int maxLines) {
        paint.set(textView.getPaint());
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), true);
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE && layout.getLineCount() > maxLines) {
            return false;
        }
        return height <= 0 || layout.getHeight() <= height;
    }
}
