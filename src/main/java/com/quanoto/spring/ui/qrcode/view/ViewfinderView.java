package com.quanoto.spring.ui.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Darkens the preview around the box the code is to be held in: a square for QR codes, a wide
 * low box for bar codes.
 */
public final class ViewfinderView extends View {
    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;

    private final boolean qrCode;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, boolean qrCode) {
        super(context);
        this.qrCode = qrCode;
    }

    /**
     * The box, centred: 3/5 of the width wide, as high for a QR code and a third of that for a bar code.
     */
    public Rect getFrame() {
        int width = getWidth() * 3 / 5;
        int height = qrCode ? width : width / 3;
        int left = (getWidth() - width) / 2;
        int top = (getHeight() - height) / 2;
        frame.set(left, top, left + width, top + height);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect box = getFrame();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, box.top, paint);
        canvas.drawRect(0, box.top, box.left, box.bottom, paint);
        canvas.drawRect(box.right, box.top, width, box.bottom, paint);
        canvas.drawRect(0, box.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(box, paint);
    }
}
