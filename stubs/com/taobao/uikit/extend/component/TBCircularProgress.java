// Stand-in for the circular progress view of the Taobao UI kit (com.taobao.uikit.extend.component):
// a spinning progress circle with a line of text drawn in its middle.
package com.taobao.uikit.extend.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ProgressBar;

public class TBCircularProgress extends ProgressBar {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText;

    public TBCircularProgress(Context context) {
        super(context);
        setIndeterminate(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressText(String text) {
        mText = text;
        invalidate();
    }

    public String getProgressText() {
        return mText;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText != null) {
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            canvas.drawText(mText, getWidth() / 2f, y, mTextPaint);
        }
    }
}
