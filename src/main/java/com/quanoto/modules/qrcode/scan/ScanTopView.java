/*
 * Draws the scan overlay. It inflates a container holding a frame image, a looping scan line and a
 * tip text, and sizes and places that container for QR or barcode mode. It also computes mDrawRect
 * to match the container in screen pixels. getScanView hands the container to the base class, and
 * getCropWidth returns a crop width derived from it.
 */
package com.quanoto.modules.qrcode.scan;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.quanoto.base.util.qrcode.BaseScanView;

import app.util.DensityUtils;

public class ScanTopView extends BaseScanView {

    private FrameLayout mFlContainer;
    // scan frame
    private ImageView mIvRect;
    // moving scan line
    private ImageView mIvScanner;
    private TextView mTvDesc;

    private boolean isQRCode = true;

    private Paint mPaint;
    private int   mMaskColor;
    private Rect mDrawRect;
    public Context context;


    public ScanTopView(Context context) {
        this(context, null);
    }

    public ScanTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Layout-inflated instances always use QR mode.
     */
    public ScanTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, true);
    }

    /**
     * The activity uses this constructor to pass the mode it read from its intent.
     */
    public ScanTopView(Context context, boolean isQrCode) {
        super(context);
        init(context, isQrCode);
    }

    private void init(Context context,boolean isQrCode) {
        // In the layout editor it returns early, so every view field stays null.
        if (this.isInEditMode()) return;

        this.isQRCode = isQrCode;
        this.context = context;
        setWillNotDraw(false);
        setOnTouchListener(this);
        LayoutInflater.from(context).inflate(R.layout.amp_scan_top, this, true);
        mFlContainer = (FrameLayout) findViewById(R.id.fl_container);
        mIvRect = mFlContainer.findViewById(R.id.iv_rect);
        mIvScanner = (ImageView) mFlContainer.findViewById(R.id.iv_scanner);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);

        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mFlContainer.getLayoutParams();
        if (isQrCode) {
            mIvRect.setImageResource(R.drawable.new_qrcode_scan_rect);
            mIvScanner.setImageResource(R.drawable.amp_scan_line_qrcode);
            // The frame is centered vertically in the screen height left after the status bar and
            // a scaled 383 units. For example, a 2000 px screen with an 80 px status bar and 1149
            // px for the scaled value gives a margin of (2000-80-1149)/2 = 385.
            containerParams.topMargin = (DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight((Activity) context) - DensityUtils.scaleInt(383)) / 2;;
            containerParams.height = DensityUtils.scaleInt(210);
            containerParams.width = DensityUtils.scaleInt(210);
            mTvDesc.setText(getResources().getString(R.string.scan_qr_tip));
        } else {
            mIvRect.setImageResource(R.drawable.new_barcode_scan_rect);
            mIvScanner.setImageResource(R.drawable.amp_scan_line_barcode);
            containerParams.topMargin = (DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight((Activity) context) - DensityUtils.scaleInt(333)) / 2;
            containerParams.height = DensityUtils.scaleInt(160);
            containerParams.width = DensityUtils.scaleInt(260);
            mTvDesc.setText(getResources().getString(R.string.scan_bar_tip));
        }
        initData();
    }


    private void initData(){
        mMaskColor = 0x80000000;
        mPaint = new Paint();
        this.mDrawRect = new Rect();
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) mFlContainer.getLayoutParams();
        // Centers the frame horizontally in the screen width. For example, a 1080 px screen and a
        // 630 px frame give left 225 and right 855.
        mDrawRect.left = (DensityUtils.getScreenWidth() - containerParams.width) / 2;
        mDrawRect.top = containerParams.topMargin;
        mDrawRect.right = mDrawRect.left + containerParams.width;
        mDrawRect.bottom = mDrawRect.top + containerParams.height;

        final Animation editStartAnim = AnimationUtils.loadAnimation(getContext(), R.anim.amp_scanner_anim);
        editStartAnim.setRepeatCount(Animation.INFINITE);
        // The scan line animation repeats forever and starts 800 ms after setup.
        postDelayed(() -> mIvScanner.startAnimation(editStartAnim), 800L);
    }

    public float getCropWidth() {
        // Returns the container's current width times 1.1, so 630 px gives 693. Before layout the
        // width is 0, which gives 0.
        return (float) mFlContainer.getWidth() * 1.1f;
    }

    @Override
    public View getScanView() {
        return mFlContainer;
    }
}
