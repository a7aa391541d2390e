/*
 * Image view that can paint an overlay on top of its normal image. When the cover is on, it draws
 * either a thin border in a resource color or a full fill in a configurable color. The setters
 * only change fields and do not call invalidate, so a change shows on the next draw.
 */
package com.quanoto.modules.seeding.videoedit.edit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.ColorDrawables;

/**
 * 在当前图片上面覆盖一层指定颜色
 */
public class CoverImageView extends QuanotoImageView{
    Paint paint = new Paint();
    private int  color = 0x99000000;

    private boolean mStartCover = false;
    private boolean mCommonCoverStyle;

    public CoverImageView(Context context) {
        super(context);
        init();
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CoverImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint.setColor(ColorDrawables.getColorRes(R.color.tv));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first so the overlay lands on top of it. With the cover off, the view
        // looks like a plain image.
        super.onDraw(canvas);
        if (!mStartCover) {
            return;
        }
        if (mCommonCoverStyle) {
            paint.setStrokeWidth(5);
            int width = getWidth();
            int height = getHeight();
            // Four 5-pixel rectangles along the left, top, right and bottom edges form a border
            // inside the view bounds. On a 100 by 60 view, for example, the right strip spans x 95
            // to 100 and the bottom strip spans y 55 to 60.
            canvas.drawRect(0, 0, 5, height, paint);
            canvas.drawRect(0, 0, width, 5, paint);
            canvas.drawRect(width - 5, 0, width, height, paint);
            canvas.drawRect(0, height - 5, width, height, paint);
        } else {
            canvas.drawColor(color);
        }
    }

    public boolean isCommonCoverStyle() {
        return mCommonCoverStyle;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCommonCoverStyle(boolean commonCoverStyle) {
        mCommonCoverStyle = commonCoverStyle;
    }

    public void setStartCover(boolean startCover) {
        mStartCover = startCover;
    }
}
