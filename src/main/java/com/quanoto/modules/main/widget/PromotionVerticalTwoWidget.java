/*
 * Sizes a promotion tile for a three-across row. bindView looks up the inherited title, action,
 * background and goods views, sets the action text size to 12, then calls updateViewLayoutParams
 * to derive all sizes from the screen width. The background width must be set first because the
 * goods image and the action button scale from it. Both images are cast to
 * RelativeLayout.LayoutParams, so their parents must be RelativeLayouts.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quanoto.R;
import app.util.DensityUtils;

public class PromotionVerticalTwoWidget extends PromotionVerticalBaseWidget {

    public PromotionVerticalTwoWidget(Context context) {
        super(context);
    }

    public PromotionVerticalTwoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionVerticalTwoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView() {
        mTitle = findViewById(R.id.d5z);
        mAction = findViewById(R.id.d61);
        mBackImage = findViewById(R.id.d5y);
        mGoodsImage = findViewById(R.id.d60);

        mAction.setActionTxtSize(12);
        updateViewLayoutParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ab4;
    }

    private void updateViewLayoutParams() {
        // Takes the screen width, removes 10dp on each side plus 8 pixels, and divides by three.
        // At 1080 wide with dpToPx(10) returning 30, this gives 337, and the height becomes 345.
        mBackWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 8) / 3.0f);
        mBackHeight  = (int) (mBackWidth * 1.0256411f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mBackWidth;
            layoutParams.height = mBackHeight;
        }
        mBackImage.setLayoutParams(layoutParams);

        // A square goods image, 216 × 216 for a 337-pixel background.
        mGoodsWidth = (int) (0.64102566f * mBackWidth);
        mGoodsHeight  = mGoodsWidth;
        layoutParams = (RelativeLayout.LayoutParams) mGoodsImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mGoodsWidth;
            layoutParams.height = mGoodsHeight;
        }
        mGoodsImage.setLayoutParams(layoutParams);

        // For a 337-pixel background the button is 288 wide and 288 × 0.19, or 54, tall.
        int actionWidth = (int) (0.85470086f * mBackWidth);
        mAction.setWidthHeight(actionWidth, (int) (actionWidth * 0.19f));
    }
}
