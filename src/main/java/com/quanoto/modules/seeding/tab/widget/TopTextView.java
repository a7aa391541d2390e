/*
 * Draws a text view's text shifted so the top of the font box, not the ascent line, meets the
 * view's top edge, which trims the gap that sits above the ascent.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TopTextView extends AppCompatTextView {
    Paint.FontMetricsInt mFontMetricsInt;

    static {
        ReportUtil.addClassCallTime(-1129497429);
    }

    public TopTextView(Context context) {
        super(context);
    }

    public TopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The metrics are read once and cached, so a later change of text size or typeface keeps
        // the old offset. With a top of -40 and an ascent of -35, the text moves up by 5 px.
        if(mFontMetricsInt == null) {
            mFontMetricsInt = new Paint.FontMetricsInt();
            getPaint().getFontMetricsInt(mFontMetricsInt);
        }
        // Shift the text up so its top aligns with the view's top edge
        canvas.translate(0, mFontMetricsInt.top - mFontMetricsInt.ascent);
        super.onDraw(canvas);
    }
}
