/*
 * Shows one goods cell as an image filling the frame with a price strip laid over its bottom edge.
 * The constructors build both views in code. The parent widget sets the image size with
 * setGoodsImageWidthHeight and then passes a goods model to setData, which writes the price text
 * and starts an image load. The load uses the stored width and height, so the size call has to
 * come first for the load to get real dimensions.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;

public class NewUserExclusivePriceCellWidget extends FrameLayout {

    private QuanotoImageView mGoodsImage;
    private TextView mPriceTxt;

    private NewUserExclusiveModel.GoodsModel mGoodsModel;
    /**
     * Request size handed to ImageLoader in updateView. It stays zero until
     * setGoodsImageWidthHeight runs.
     */
    private int mImageWidth;
    private int mImageHeight;

    public NewUserExclusivePriceCellWidget(Context context) {
        super(context);
        initView();
    }

    public NewUserExclusivePriceCellWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserExclusivePriceCellWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Clears any existing children, so every constructor path ends with just the image and the
        // price strip.
        removeAllViews();
        mGoodsImage = new QuanotoImageView(getContext());
        FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The image is added first, and a FrameLayout draws later children on top, so the price
        // strip covers the image's lower part.
        addView(mGoodsImage, imageLayoutParams);
        mPriceTxt = new TextView(getContext());
        mPriceTxt.setGravity(Gravity.CENTER);
        mPriceTxt.setTextColor(getResources().getColor(R.color.oe));
        mPriceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mPriceTxt.setBackground(getResources().getDrawable(R.drawable.s6));
        // The price strip is 16dp tall, spans the width minus 3dp on each side, and is anchored to
        // the bottom centre.
        FrameLayout.LayoutParams priceLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(16));
        priceLayoutParams.leftMargin = DensityUtils.floatDpToPx(3);
        priceLayoutParams.rightMargin = DensityUtils.floatDpToPx(3);
        priceLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mPriceTxt.setMinHeight(DensityUtils.floatDpToPx(16));
        mPriceTxt.setMinWidth(DensityUtils.floatDpToPx(53));
        addView(mPriceTxt, priceLayoutParams);
    }

    private void updateView() {
        if (mGoodsModel != null) {
            // The price text is the R.string.azl string followed by currentPrice formatted by
            // StringUtils.formatFloat. With a null model nothing is updated and the previous
            // content stays.
            String price = getResources().getString(R.string.azl) + StringUtils.formatFloat(mGoodsModel.currentPrice);
            mPriceTxt.setText(price);
            ImageLoader.loadImage(new ImageRequest(mGoodsImage, mGoodsModel.imgUrl), mImageWidth, mImageHeight);
        }
    }

    void setData(NewUserExclusiveModel.GoodsModel data) {
        mGoodsModel = data;
        updateView();
    }

    void setGoodsImageWidthHeight(int parentWidth, int parentHeight) {
        mImageWidth = parentWidth;
        mImageHeight = parentHeight;
        // initView always adds the image with MATCH_PARENT params, so here the else branch
        // normally runs and swaps them for a fixed pixel size. The cast expects FrameLayout
        // params.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) mGoodsImage.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParams(parentWidth, parentHeight);
        } else {
            layoutParams.width = parentWidth;
            layoutParams.height = parentHeight;
        }
        mGoodsImage.setLayoutParams(layoutParams);
    }
}
