package span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An icon (badge, tag, label picture) set over a placeholder character of a text. The icon keeps
 * its own size unless {@link #setIconSize} scales it to a height; a gap of {@link #setMargin}
 * pixels (4dp at first) follows it. With centerVertical the icon is centred on the line box,
 * else it sits on the text's baseline.
 */
public class BadgeSpan extends ImageSpan {

    private boolean mCenterVertical;
    private int mMargin;
    private int mLeftMargin;

    public BadgeSpan(Context context, int drawableResId, boolean centerVertical) {
        this(context, loadDrawable(context, drawableResId), centerVertical);
    }

    public BadgeSpan(Context context, Bitmap bitmap, boolean centerVertical) {
        this(context, new BitmapDrawable(context.getResources(), bitmap), centerVertical);
    }

    public BadgeSpan(Context context, Drawable drawable, boolean centerVertical) {
        super(prepare(drawable));
        mCenterVertical = centerVertical;
        mMargin = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    private static Drawable loadDrawable(Context context, int resId) {
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(resId);
        } catch (RuntimeException e) {
            // not a drawable id: an empty badge takes no room
        }
        return drawable;
    }

    private static Drawable prepare(Drawable drawable) {
        if (drawable == null) {
            drawable = new BitmapDrawable();
        }
        if (drawable.getBounds().isEmpty()) {
            drawable.setBounds(0, 0, Math.max(drawable.getIntrinsicWidth(), 0), Math.max(drawable.getIntrinsicHeight(), 0));
        }
        return drawable;
    }

    /** The gap after the icon, in pixels. */
    public void setMargin(int marginPx) {
        mMargin = marginPx;
    }

    public void setSpacing(int spacingPx) {
        mMargin = spacingPx;
    }

    public void setRightMargin(int marginPx) {
        mMargin = marginPx;
    }

    /** The gap before the icon, in pixels. */
    public void setLeftMargin(int marginPx) {
        mLeftMargin = marginPx;
    }

    /** ImageSpan's alignments: ALIGN_CENTER (2) centres the icon, ALIGN_BOTTOM (0) / ALIGN_BASELINE (1) set it on the line's bottom. */
    public void setAlign(int align) {
        mCenterVertical = align == 2;
    }

    public void setVerticalAlign(int align) {
        setAlign(align);
    }

    /** Scales the icon to heightPx, keeping its aspect ratio. */
    public void setIconSize(int heightPx) {
        Drawable drawable = getDrawable();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (heightPx <= 0 || width <= 0 || height <= 0) {
            return;
        }
        drawable.setBounds(0, 0, Math.round(width * (heightPx / (float) height)), heightPx);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        int width = drawable.getBounds().width();
        int height = drawable.getBounds().height();
        if (fm != null && mCenterVertical) {
            // keep the line's own height unless the icon is taller
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            int textHeight = textFm.descent - textFm.ascent;
            int extra = Math.max(0, height - textHeight);
            fm.ascent = textFm.ascent - extra / 2;
            fm.descent = textFm.descent + (extra - extra / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        } else if (fm != null) {
            return mLeftMargin + super.getSize(paint, text, start, end, fm) + mMargin;
        }
        return mLeftMargin + width + mMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (!mCenterVertical) {
            super.draw(canvas, text, start, end, x + mLeftMargin, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // centre of the text between ascent and descent, measured from the baseline y
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x + mLeftMargin, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
