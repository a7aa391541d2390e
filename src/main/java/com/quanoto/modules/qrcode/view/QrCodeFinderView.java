/*
 * Draws the scanner overlay: a scan window with an animated scan line and a hint text, inflated
 * from a layout, plus a translucent mask over everything outside the window. init picks the
 * QR-code or barcode artwork, the window size and the vertical offset. initData copies the
 * window's placement into mFrameRect, and onDraw paints four mask bands around that rectangle. The
 * placement comes from screen metrics, not from measured layout, so the mask lines up with the
 * container only as long as both use the same numbers. The scan-line animation repeats without end
 * and starts shortly after creation.
 */
package com.quanoto.modules.qrcode.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.qrcode.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class QrCodeFinderView extends RelativeLayout {
    private FrameLayout mFlContainer;
    private Rect mFrameRect;
    private ImageView mIvRect;
    private ImageView mIvScanner;
    private int mMaskColor;
    private Paint mPaint;
    private TextView mTvDesc;

    static {
        ReportUtil.addClassCallTime(127299577);
    }

    public QrCodeFinderView(Context context) {
        this(context, null);
    }

    public QrCodeFinderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Views inflated from XML always get the QR-code layout.
        init(context, true);
    }

    public QrCodeFinderView(Context context, boolean isQrCode) {
        super(context);
        init(context, isQrCode);
    }

    private void init(Context context, boolean isQrCode) {
        // In the layout editor nothing is inflated and mFrameRect stays null, which onDraw checks
        // before drawing.
        if (!isInEditMode()) {
            // RelativeLayout skips onDraw by default; without this call the mask would never be
            // painted.
            setWillNotDraw(false);
            LayoutInflater.from(context).inflate(R.layout.qr_code_scanner_layout, this, true);
            this.mFlContainer = (FrameLayout) findViewById(R.id.qr_code_fl_scanner);
            this.mTvDesc = (TextView) findViewById(R.id.qr_code_tv_desc);
            this.mIvScanner = (ImageView) this.mFlContainer.findViewById(R.id.qr_code_iv_scanner);
            this.mIvRect = (ImageView) this.mFlContainer.findViewById(R.id.qr_code_iv_rect);
            LayoutParams layoutParams = (LayoutParams) this.mFlContainer.getLayoutParams();
            if (isQrCode) {
                this.mIvRect.setImageResource(R.drawable.focus_box_qr_code);
                this.mIvScanner.setImageResource(R.drawable.scanner_animation_qr_code);
                // Centres a 383dp block below the status bar. On a 2000px screen with an 80px
                // status bar at 3x density, (2000 - 80 - 1149) / 2 = 385px. The cast throws
                // ClassCastException if the context is not an Activity.
                layoutParams.topMargin = ((DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight((Activity) context)) - DensityUtils.dpToPx(383)) / 2;
                layoutParams.height = DensityUtils.dpToPx(210);
                layoutParams.width = DensityUtils.dpToPx(210);
                this.mTvDesc.setText(getResources().getString(R.string.qr_code_auto_scan_notification));
            } else {
                this.mIvRect.setImageResource(R.drawable.focus_box_barcode);
                this.mIvScanner.setImageResource(R.drawable.scanner_animation_barcode);
                // The barcode window is wider and shorter, 260 by 160dp, and is centred as a 333dp
                // block using the same formula.
                layoutParams.topMargin = ((DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight((Activity) context)) - DensityUtils.dpToPx(333)) / 2;
                layoutParams.height = DensityUtils.dpToPx(160);
                layoutParams.width = DensityUtils.dpToPx(260);
                this.mTvDesc.setText(getResources().getString(R.string.barcode_auto_scan_notification));
            }
            initData();
        }
    }

    private void initData() {
        // Half-transparent black (0x80000000) for the area outside the scan frame
        this.mMaskColor = Integer.MIN_VALUE;
        this.mPaint = new Paint();
        this.mFrameRect = new Rect();
        LayoutParams layoutParams = (LayoutParams) this.mFlContainer.getLayoutParams();
        // Centred on the full screen width: a 1080px screen and a 630px window give left 225 and
        // right 855.
        this.mFrameRect.left = (DensityUtils.getScreenWidth() - layoutParams.width) / 2;
        // top is taken straight from the container's topMargin, in this view's coordinates.
        this.mFrameRect.top = layoutParams.topMargin;
        this.mFrameRect.right = this.mFrameRect.left + layoutParams.width;
        this.mFrameRect.bottom = this.mFrameRect.top + layoutParams.height;
        final Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scanner_top_to_bottom);
        // -1 is Animation.INFINITE, so the scan line loops indefinitely.
        loadAnimation.setRepeatCount(-1);
        // Posted to the view's message queue and started 800ms after setup.
        postDelayed(() -> mIvScanner.startAnimation(loadAnimation), 800);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!isInEditMode() && this.mFrameRect != null) {
            // The mask spans the whole canvas, not just the screen area the frame was centred in.
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            this.mPaint.setColor(this.mMaskColor);
            // Four bands are drawn: one across the full width above the frame, one on each side
            // down to bottom + 1, and one from bottom + 1 to the canvas end. The right band starts
            // at right + 1, so the frame's right column, like its bottom row, stays unmasked.
            canvas.drawRect(0.0f, 0.0f, (float) canvasWidth, (float) this.mFrameRect.top, this.mPaint);
            canvas.drawRect(0.0f, (float) this.mFrameRect.top, (float) this.mFrameRect.left, (float) (this.mFrameRect.bottom + 1), this.mPaint);
            canvas.drawRect((float) (this.mFrameRect.right + 1), (float) this.mFrameRect.top, (float) canvasWidth, (float) (this.mFrameRect.bottom + 1), this.mPaint);
            canvas.drawRect(0.0f, (float) (this.mFrameRect.bottom + 1), (float) canvasWidth, (float) canvasHeight, this.mPaint);
        }
    }
}
