/*
 * A text view that reads one integer style attribute to pick bottom or top alignment and sets the
 * matching gravity. In onDraw it shifts the canvas vertically by an amount taken from the font
 * metrics before normal drawing runs.
 */
package com.bradelor.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanoto.R;

public class NoPaddingTextView extends AppCompatTextView {

    private int textPosition;//0 bottom 1 top
    private Paint.FontMetricsInt mFontMetricsInt;

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getPaint().setAntiAlias(true);
        @SuppressLint("Recycle") TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{R.attr.a32}, defStyleAttr, 0);
        // Defaults to -1 when the attribute is absent, so no gravity is set and onDraw draws with
        // no shift.
        int position = a.getInt(0, -1);
        a.recycle();
        if (position == 0) {
            setGravity(Gravity.BOTTOM);
        } else if (position == 1) {
            setGravity(Gravity.TOP);
        }
        this.textPosition = position;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (null == mFontMetricsInt) {
            mFontMetricsInt = new Paint.FontMetricsInt();
        }
        // Refills the reused metrics object on each draw so the shift follows the current text
        // size and typeface.
        getPaint().getFontMetricsInt(mFontMetricsInt);
        if (textPosition == 0) {
            // Integer metrics minus a float text size; e.g. top -30, bottom 8 and size 32 give
            // (38-32)/2 = 3 pixels down.
            canvas.translate(0, ((mFontMetricsInt.bottom - mFontMetricsInt.top - getPaint().getTextSize())/2));
        } else if (textPosition == 1) {
            // Shifts by the gap between the font's top and its ascent.
            canvas.translate(0, (mFontMetricsInt.top - mFontMetricsInt.ascent));
        }
        super.onDraw(canvas);
    }
}
