/*
 * Lays an ID-card photo overlay over a camera preview: it inflates a layout, sizes and places the
 * card image from the preview size and screen width, records that box as a crop rectangle and
 * paints a solid color over everything outside it. The constructor must run initView before
 * initData, because initData reads the card's layout params that initView has just set.
 * getCropArea hands out the same Rect that onDraw masks around.
 */
package com.quanoto.modules.auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;

import app.util.CameraUtils;
import app.util.DensityUtils;

/**
 * 实名认证--身份证拍照
 */
public class IDTakePhotoView extends RelativeLayout {
    private int mBackgroundColor;
    private Paint mBackgroundPaint;
    private TextView mTitle;
    private ImageView mExample;
    private ImageView mCard;
    private Rect mCropArea;

    public IDTakePhotoView(Context context) {
        this(context, null);
    }

    public IDTakePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initData dereferences mCard, which stays null until initView has found it, so these two
     * calls cannot be swapped.
     */
    public IDTakePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    private void initData() {
        mBackgroundColor = getResources().getColor(R.color.nb);
        mBackgroundPaint = new Paint();
        mCropArea = new Rect();
        LayoutParams layoutParams = (LayoutParams) mCard.getLayoutParams();
        // Centers the box on the screen width, not on this view's width; for example, a 1080
        // screen and an 800 card give left 140 and right 940.
        mCropArea.left = (DensityUtils.getScreenWidth() - layoutParams.width) / 2;
        mCropArea.top = layoutParams.topMargin;
        mCropArea.right = mCropArea.left + layoutParams.width;
        mCropArea.bottom = mCropArea.top + layoutParams.height;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.id_take_photo_view, this, true);
        // A RelativeLayout skips onDraw by default, so without this the mask would never be
        // painted.
        setWillNotDraw(false);
        Pair<Integer, Integer> previewSize = CameraUtils.getPreviewScreenSize(context);
        final int screenWidth = DensityUtils.getScreenWidth();
        final int width = previewSize.first;
        final int height = previewSize.second;
        mTitle = (TextView) findViewById(R.id.title_4);
        mCard = (ImageView) findViewById(R.id.card);
        mExample = (ImageView) findViewById(R.id.example);
        final int marginHorizontal = DensityUtils.scaleInt(35);
        // 预览区域相对屏幕两侧的偏移
        final int sideOffset = (screenWidth - width) / 2;
        // The side offset cancels out, so the card width equals the preview width minus twice the
        // scaled 35. For example, with screen and preview both 1080 and a scale of 105, the card
        // is 870 wide and 870*214/315, truncated to 591, high.
        final int marginLeft = DensityUtils.scaleInt(35) + sideOffset;
        final int marginRight = marginHorizontal + sideOffset;
        // marginTop marks the card's vertical center, 85 scaled units above half the preview
        // height; subtracting half the card height turns it into the top edge.
        final int marginTop = height / 2 - DensityUtils.scaleInt(85);
        final int finalCardWidth = screenWidth - (marginLeft + marginRight);
        final int finalCardHeight = (int) (finalCardWidth * 214f / 315);
        final int cardTopMargin = marginTop - (finalCardHeight / 2);
        LayoutParams layoutParams = (LayoutParams) mCard.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = finalCardHeight;
            layoutParams.width = finalCardWidth;
            layoutParams.topMargin = cardTopMargin;
        }
        LayoutParams titleLayoutParams = (LayoutParams) mTitle.getLayoutParams();
        if (titleLayoutParams != null) {
            // The negative margin shifts the title up from its layout position by the card height
            // plus 40 scaled units.
            titleLayoutParams.topMargin = -(finalCardHeight + DensityUtils.scaleInt(40));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skipped in the layout editor preview, where the mask would hide the design.
        if (isInEditMode()) {
            return;
        }
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        mBackgroundPaint.setColor(mBackgroundColor);
        // Four bands cover the top, left, right and bottom. The hole runs from left to right+1 and
        // from top to bottom+1, so the last column and row of the box stay uncovered.
        canvas.drawRect(0, 0, canvasWidth, mCropArea.top, mBackgroundPaint);
        canvas.drawRect(0, mCropArea.top, mCropArea.left, mCropArea.bottom + 1, mBackgroundPaint);
        canvas.drawRect(mCropArea.right + 1, mCropArea.top, canvasWidth, mCropArea.bottom + 1, mBackgroundPaint);
        canvas.drawRect(0, mCropArea.bottom + 1, canvasWidth, canvasHeight, mBackgroundPaint);
    }

    public void setTitle(String title) {
        // A null or empty title keeps the text set by the layout.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitle.setText(title);
    }

    public Rect getCropArea() {
        return mCropArea;
    }

    public void setCardFrontDecoration(int resId) {
        mCard.setImageResource(resId);
    }

    public void setExampleImageResource(int resId) {
        mExample.setImageResource(resId);
    }
}
