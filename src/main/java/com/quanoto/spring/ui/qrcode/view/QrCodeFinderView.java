/*
 * Draws the scanner overlay for QR code scanning. It inflates a scanner layout, starts its
 * scan-line image on an endless top-to-bottom animation, and works out the framing rectangle from
 * the scanner frame's layout params. onDraw then shades everything outside that rectangle with the
 * mask colour and, if a bitmap is set, draws it opaque at the rectangle's top-left corner.
 */
package com.quanoto.spring.ui.qrcode.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanoto.R;
import app.util.DensityUtils;

/**
 * 扫描框
 */
public final class QrCodeFinderView extends RelativeLayout {

    private Paint paint;
    private Bitmap bitmap;
    private int maskColor;
    private int flashlightBgColor;
    private int frameColor;
    private int laserColor;
    private int whiteColor;
    private int frameStrokeWidth;
    private int cornerLength;
    private int cornerSize;

    /**
     * Stays null in edit mode, which makes onDraw return early.
     */
    private Rect framingRect;

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.qr_code_finder_mask);
        this.flashlightBgColor = resources.getColor(R.color.qr_code_flashlight_bg);
        this.frameColor = resources.getColor(R.color.viewfinder_frame);
        this.laserColor = resources.getColor(R.color.viewfinder_laser);
        this.whiteColor = resources.getColor(R.color.white);
        this.frameStrokeWidth = 1;
        this.cornerLength = 8;
        this.cornerSize = 40;
        // The layout preview stops here with colours loaded but no inflated layout, animation or
        // framing rectangle.
        if (isInEditMode()) {
            return;
        }
        // A RelativeLayout skips onDraw unless this is cleared, so without it the mask would not
        // be drawn.
        setWillNotDraw(false);
        View scannerLayout = LayoutInflater.from(context).inflate(R.layout.qr_code_scanner_layout, this);
        FrameLayout flScanner=(FrameLayout) scannerLayout.findViewById(R.id.qr_code_fl_scanner);
        framingRect=new Rect();
        LayoutParams lp = (LayoutParams) flScanner.getLayoutParams();
        // Centres the frame on the screen width. This needs lp.width to be a fixed pixel size: a
        // 1080 px screen and a 600 px frame give left 240 and right 840.
        framingRect.left = (DensityUtils.getScreenWidth() - lp.width) / 2;
        framingRect.top = lp.topMargin;
        framingRect.right = framingRect.left + lp.width;
        framingRect.bottom = framingRect.top + lp.height;
        ImageView ivScanner = (ImageView) flScanner.findViewById(R.id.qr_code_iv_scanner);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scanner_top_to_bottom);
        // Repeats the scan-line animation until the view is gone.
        animation.setRepeatCount(Animation.INFINITE);
        ivScanner.startAnimation(animation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isInEditMode()) {
            return;
        }
        if (framingRect == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        //画阴影
        paint.setColor(maskColor);
        // Four rectangles shade the whole canvas except the frame: full-width bands above and
        // below it, and side strips between them.
        canvas.drawRect(0, 0, width, framingRect.top, paint);// 上
        // Each side strip runs to bottom + 1, and the right strip starts at right + 1. Drawn
        // rectangles exclude their right and bottom edges, so the frame stays clear through its
        // right and bottom edges inclusive.
        canvas.drawRect(0, framingRect.top, framingRect.left, framingRect.bottom + 1, paint); //左
        canvas.drawRect(framingRect.right + 1, framingRect.top, width, framingRect.bottom + 1,
                paint); // 右
        canvas.drawRect(0, framingRect.bottom + 1, width, height, paint); // 下

        // The bitmap is drawn at its own size from the frame's top-left corner and is not scaled
        // to the frame.
        if (bitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(255);
            canvas.drawBitmap(bitmap, framingRect.left, framingRect.top, paint);
        }
    }
}
