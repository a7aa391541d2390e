/*
 * Sizes a promotion tile for a three-across row. bindView looks up the inherited title, action,
 * background and goods views, sets the action text size, then calls updateViewLayoutParams to size
 * every view from the screen width. The background width is computed first because the goods image
 * and the action button are both derived from it. The layout must give the background and goods
 * images RelativeLayout parents, or the casts throw ClassCastException.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quanoto.R;
import app.util.DensityUtils;

public class PromotionVerticalOneWidget extends PromotionVerticalBaseWidget {

    public PromotionVerticalOneWidget(Context context) {
        super(context);
    }

    public PromotionVerticalOneWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionVerticalOneWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView() {
        mTitle = findViewById(R.id.d5r);
        mAction = findViewById(R.id.d5s);
        mBackImage = findViewById(R.id.d5q);
        mGoodsImage = findViewById(R.id.d5t);

        mAction.setActionTxtSize(12);

        updateViewLayoutParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ab2;
    }

    private void updateViewLayoutParams() {
        // Takes the screen width, removes 10dp on each side plus 8 more pixels, and splits the
        // rest three ways. At 1080 wide with dpToPx(10) returning 30, (1080 - 60 - 8) / 3 gives
        // 337, and the height is then 345.
        mBackWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 8) / 3.0f);
        mBackHeight = (int) (mBackWidth * 1.0256411f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mBackWidth;
            layoutParams.height = mBackHeight;
        }
        mBackImage.setLayoutParams(layoutParams);

        // The goods image is square and scaled from the background width, so 337 gives 216 × 216.
        mGoodsWidth = (int) (mBackWidth * 0.64102566f);
        mGoodsHeight  = mGoodsWidth;
        layoutParams = (RelativeLayout.LayoutParams) mGoodsImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mGoodsWidth;
            layoutParams.height = mGoodsHeight;
        }
        mGoodsImage.setLayoutParams(layoutParams);

        // The action button scales from the background width and takes 0.19 of its own width as
        // height, so 337 gives 288 × 54.
        int actionWidth = (int) (0.85470086f * mBackWidth);
        mAction.setWidthHeight(actionWidth, (int) (actionWidth * 0.19f));
    }
}
