/*
 * Draws a filled label box holding a count text, anchored toward the right edge of its bounds. The
 * constructor keeps only the part of pi before the first dot. It passes that part to SpmTextUtils
 * to get the fill color, text color, text size and displayed message, with countType also shaping
 * the message. On each draw the text size shrinks until the padded text fits within 90% of the
 * bounds, and the measured text rectangle then sizes the box.
 */
package com.taobao.databoard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.quanoto.R;

public class SpmDrawable extends Drawable {

    private String mSpm;
    private String mMessage;
    private Paint mPaintFill;
    private Paint mPaintText;
    private final Rect mTextBounds;
    private int mTextSize;
    private int mPadding;
    private Context mContext;

    static {
        ReportUtil.addClassCallTime(-928857590);
    }

    public SpmDrawable(Context context, String pi) {
        this(context, pi, null);
    }

    public SpmDrawable(Context context, String pi, String countType) {
        mContext = context;
        // For example, "0.25" is cut to "0" before colors and message are computed, so decimals
        // never reach SpmTextUtils.
        if (pi.contains(".")) {
            mSpm = pi.split("\\.")[0];
        } else {
            mSpm = pi;
        }

        initPaintFill();
        initPaintText();
        mTextBounds = new Rect();
        mTextSize = (int) mContext.getResources().getDimension(R.dimen.db_spmTextSize);
        mPadding = (int) mContext.getResources().getDimension(R.dimen.db_spmPadding);

        // Must run after mSpm is set, because getText parses that string as a number.
        mMessage = SpmTextUtils.getText(mContext, mSpm, countType);
    }

    private void initPaintFill() {
        mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(SpmTextUtils.getTextBackgroundColor(mContext, mSpm));
    }

    private void initPaintText() {
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setColor(SpmTextUtils.getTextColor(mContext, mSpm));
        mTextSize = SpmTextUtils.getTextSize(mContext, mSpm);
        mPaintText.setTextSize(mTextSize);
    }

    @Override
    public void draw(Canvas canvas) {

        Rect bounds = getBounds();
        // Empty bounds fall back to the canvas clip rectangle.
        if (bounds.isEmpty()) {
            bounds = canvas.getClipBounds();
        }

        // Shrinks mTextSize in place and fills mTextBounds; the size is never grown back, so later
        // draws start from the last reduced size.
        adaptTextSize((int) (bounds.width() * 0.9), (int) (bounds.height() * 0.9));

        canvas.save();
        // Moves the origin so the box, which is the text width plus twice the padding, ends at
        // bounds.right minus mTextBounds.left; the vertical origin stays at the canvas top, not at
        // bounds.top.
        canvas.translate(bounds.right - mTextBounds.right - 2 * mPadding, 0);
        canvas.drawRect(0 + 0,
                0 + 0,
                mTextBounds.right - mTextBounds.left + 2 * mPadding,
                mTextBounds.bottom - mTextBounds.top + 2 * mPadding,
                mPaintFill); //draw fill rect

        // Subtracting the measured left and top moves the text rectangle to start at the padding;
        // top is negative above the baseline, so negating it pushes the baseline down.
        canvas.drawText(mMessage, -mTextBounds.left + mPadding,
                -mTextBounds.top + mPadding,
                mPaintText); //draw text
        canvas.restore();
    }

    /**
     * Lowers the size by one until text plus padding is strictly smaller than both limits, and
     * stops at 10 even if it still does not fit. For example, with viewH 20 and padding 4, the
     * text must be under 12 px tall. If the size is already 10 or less, the loop does not run and
     * mTextBounds keeps its last measurement.
     */
    private void adaptTextSize(float viewW, int viewH) {
        boolean fits = false;
        while (!fits && mTextSize > 10) {
            mPaintText.setTextSize(mTextSize);
            mPaintText.getTextBounds(mMessage, 0, mMessage.length(), mTextBounds);

            int textH = mTextBounds.height();
            int textW = mTextBounds.width();

            if (((textH + 2 * mPadding) < viewH) && ((textW + 2 * mPadding) < viewW)) {
                fits = true;
            } else {
                fits = false;
            }

            if (!fits) {
                mTextSize--;
            }
        }
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Only the box and text are painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
