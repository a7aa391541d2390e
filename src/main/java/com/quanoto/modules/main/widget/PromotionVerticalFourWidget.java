/*
 * Promotion tile with a title, sell point text, goods image, and a background that is either an
 * image or a color fill. Its images are sized from a quarter of the screen width less margins.
 * bindView looks up the views from its layout and sizes them. The overridden updateBackground and
 * updateOtherView then run on each setData. No action view is bound here, so the base action step
 * does nothing.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ViewUtils3;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;

public class PromotionVerticalFourWidget extends PromotionVerticalBaseWidget {
    /**
     * Sell point text. updateOtherView uses it without a null check, so the layout must contain
     * it.
     */
    private TextView mDescription;
    /**
     * Container that receives the color fill when there is no background image.
     */
    private View mContent;

    public PromotionVerticalFourWidget(Context context) {
        super(context);
    }

    public PromotionVerticalFourWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromotionVerticalFourWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ab1;
    }

    @Override
    protected void bindView() {
        mTitle = findViewById(R.id.d5o);
        mDescription = findViewById(R.id.d5p);
        mBackImage = findViewById(R.id.d5n);
        mGoodsImage = findViewById(R.id.d5l);
        mContent = findViewById(R.id.d5m);
        // Must run after the lookups, because it resizes the image views found above.
        updateViewLayoutParams();
    }

    private void updateViewLayoutParams() {
        // Example: totalWidth 1020 gives mBackWidth (1020 - 8) / 4 = 253, mBackHeight 127, and a
        // square goods image of 232, all truncated.
        final int totalWidth = DensityUtils.getScreenWidth() - 2 * DensityUtils.dpToPx(10);
        mBackWidth = (int) ((totalWidth - 8) / 4f);
        mBackHeight = (int) (mBackWidth * 0.50574714f);
        // The cast requires the background image's parent in this layout to be a FrameLayout, and
        // the goods image's parent to be a RelativeLayout; otherwise construction throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mBackImage.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = mBackWidth;
            layoutParams.height = mBackHeight;
        }
        mBackImage.setLayoutParams(layoutParams);

        mGoodsWidth = (int) (0.9195402f * mBackWidth);
        mGoodsHeight = mGoodsWidth;
        RelativeLayout.LayoutParams goodsLayoutParams = (RelativeLayout.LayoutParams) mGoodsImage.getLayoutParams();
        if (layoutParams != null) {
            goodsLayoutParams.width = mGoodsWidth;
            goodsLayoutParams.height = mGoodsHeight;
        }
        mGoodsImage.setLayoutParams(goodsLayoutParams);
    }

    @Override
    protected void updateBackground() {
        // Unlike the base version, a missing URL makes the image INVISIBLE, so it keeps its space,
        // and the color fill goes on mContent instead of the tile.
        if (mBackImage != null) {
            if (TextUtils.isEmpty(mPromotionModel.imgUrl)) {
                mBackImage.setVisibility(INVISIBLE);
                final int color = ColorUtils.parseColor(mPromotionModel.modelBgColor, R.color.pl);
                // Uses the same four-value corner array as the image path, so the fill and the
                // image get the same corners.
                Drawable drawable = ViewUtils3.createRoundedBackground(color, 0, color, new float[]{0, 0, mRadius, mRadius});
                mContent.setBackground(drawable);
            } else {
                mBackImage.setVisibility(VISIBLE);
                final ImageRequest request = new ImageRequest(mBackImage, mPromotionModel.imgUrl);
                request.cornerRadii = new float[]{0, 0, mRadius, mRadius};
                ImageLoader.load(request, mBackWidth, mBackHeight);
            }
            // Called on both paths, with a null color and the current radius.
            BackgroundUtil.setRoundBackground(this, null, mRadius);
        }
    }

    @Override
    protected void updateOtherView() {
        // The sell point falls back to R.color.oe for its color and to empty text when null, and
        // is parsed as HTML.
        mDescription.setTextColor(ColorUtils.parseColor(mPromotionModel.sellPointColor, R.color.oe));
        mDescription.setText(Html.fromHtml((mPromotionModel.sellPoint != null ? mPromotionModel.sellPoint : "")));
    }

}
