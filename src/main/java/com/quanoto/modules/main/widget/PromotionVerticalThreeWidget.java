/*
 * Sizes a promotion tile for a four-across row. bindView looks up the inherited title, action,
 * background and goods views, sets a smaller action text size, then calls updateViewLayoutParams
 * to size the views from the screen width. The goods image and the action button both scale from
 * the background width. The background needs a RelativeLayout parent and the goods image a
 * FrameLayout parent, or the casts throw ClassCastException.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quanoto.R;
import app.util.DensityUtils;

public class PromotionVerticalThreeWidget extends PromotionVerticalBaseWidget {

    public PromotionVerticalThreeWidget(Context context) {
        super(context);
    }

    public PromotionVerticalThreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionVerticalThreeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindView() {
        mTitle = findViewById(R.id.d5v);
        mAction = findViewById(R.id.d5x);
        mBackImage = findViewById(R.id.d5u);
        mGoodsImage = findViewById(R.id.d5w);

        mAction.setActionTxtSize(10);

        updateViewLayoutParams();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ab3;
    }

    private void updateViewLayoutParams() {
        // Takes the screen width, removes 10dp on each side plus 12 more pixels, and splits the
        // rest four ways. At 1080 wide with dpToPx(10) returning 30, (1080 - 60 - 12) / 4 gives
        // 252.
        mBackWidth = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 12) / 4.0f);
        // The height scales the unrounded quarter width, not mBackWidth, so it can differ by a
        // pixel from scaling the int width. Here 252.0 gives 305.
        mBackHeight = (int) (1.2114285f * ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(10) * 2 - 12) / 4.0f));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBackImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mBackWidth;
            layoutParams.height = mBackHeight;
        }
        mBackImage.setLayoutParams(layoutParams);

        mGoodsWidth = (int) (mBackWidth * 0.9142857f);
        mGoodsHeight  = mGoodsWidth;
        // The goods image is cast to FrameLayout.LayoutParams, unlike the background, which is
        // cast to RelativeLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mGoodsImage.getLayoutParams();
        if (layoutParams != null) {
            params.width = mGoodsWidth;
            params.height = mGoodsHeight;
        }
        mGoodsImage.setLayoutParams(params);

        // The action button is as wide as the goods image, so 252 gives 230, and its height is
        // 0.2375 of that width, which is 54.
        int actionWidth = (int) (mBackWidth * 0.9142857f);
        mAction.setWidthHeight(actionWidth, (int) (actionWidth * 0.23750f));
    }
}
