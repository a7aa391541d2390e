/*
 * Builds, in code, a vertical centred column of one goods image, a current price and a
 * struck-through original price. The owner must call setImageWidthHeight before setData, because
 * updateView loads the image at the stored size, which stays 0 by 0 until set. setData then writes
 * both prices with the same string-resource prefix and loads the image.
 */
package com.quanoto.modules.main.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;

public class NewUserExclusiveGoodsCellWidget extends LinearLayout {

    private QuanotoImageView mGoodsImage;
    private NewUserExclusiveModel.GoodsModel mGoodsModel;
    private int mGoodsImageWidth;
    private int mGoodsImageHeight;
    private TextView mCurrentPrice;
    private TextView mMarkingPrice;

    public NewUserExclusiveGoodsCellWidget(Context context) {
        super(context);
        initView();
    }

    public NewUserExclusiveGoodsCellWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewUserExclusiveGoodsCellWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Children are added in a fixed order: image, current price, original price. Each price sits
     * dpToPxFromFloat(2.0f) below the view above it.
     */
    private void initView() {
        removeAllViews();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mGoodsImage = new QuanotoImageView(getContext());
        addView(mGoodsImage, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCurrentPrice = new TextView(getContext());
        mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mCurrentPrice.setTextColor(getResources().getColor(R.color.nv));

        LayoutParams currentPriceLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        currentPriceLP.topMargin = DensityUtils.dpToPxFromFloat(2.0f);
        addView(mCurrentPrice, currentPriceLP);

        mMarkingPrice = new TextView(getContext());
        mMarkingPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mMarkingPrice.setTextColor(getResources().getColor(R.color.o1));
        LayoutParams markingPriceLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        markingPriceLP.topMargin = DensityUtils.dpToPxFromFloat(2.0f);
        addView(mMarkingPrice, markingPriceLP);
        // The current paint flags are OR-ed with the strike-through flag, so flags already set are
        // kept.
        int flags = mMarkingPrice.getPaintFlags();
        mMarkingPrice.getPaint().setFlags(flags | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * goodsModel must be non-null, because updateView reads its fields without a check.
     */
    void setData(NewUserExclusiveModel.GoodsModel goodsModel) {
        mGoodsModel = goodsModel;
        updateView();
    }

    private void updateView() {
        String rmb = getResources().getString(R.string.azl);
        // Both prices pass through StringUtils.formatFloat and take the same resource prefix.
        mCurrentPrice.setText(rmb + StringUtils.formatFloat(mGoodsModel.currentPrice));
        mMarkingPrice.setText(rmb + StringUtils.formatFloat(mGoodsModel.originalPrice));
        ImageLoader.loadWithSize(new ImageRequest(mGoodsImage, mGoodsModel.imgUrl), mGoodsImageWidth, mGoodsImageHeight);
    }

    /**
     * Stores the size for later loads and applies it to the image's layout params, reusing them
     * when present. An image that is already shown is not reloaded.
     */
    void setImageWidthHeight(int width, int height) {
        mGoodsImageWidth = width;
        mGoodsImageHeight = height;
        LayoutParams params = (LayoutParams) mGoodsImage.getLayoutParams();
        if (params != null) {
            params.width = mGoodsImageWidth;
            params.height = mGoodsImageHeight;
        } else {
            params = new LayoutParams(mGoodsImageWidth, mGoodsImageHeight);
        }
        mGoodsImage.setLayoutParams(params);
    }
}
