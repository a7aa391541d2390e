/*
 * Builds one goods cell in code as a vertical, horizontally centred column: an image, the current
 * price and a struck-through original price. Code in the same package calls setImageWidthHeight to
 * size the image and then setData to fill it. The image load uses the stored size, so if setData
 * comes first the request is made with a width and height of zero.
 */
package com.quanoto.modules.main.dynamic.widget.newuser;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.resources.AppResources;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NewUserExclusiveGoodsCellWidget extends LinearLayout {

    private QuanotoImageView mGoodsImage;
    private TextView mCurrentPrice;
    private TextView mMarkingPrice;
    private int mGoodsImageWidth;
    private int mGoodsImageHeight;
    private NewUserExclusiveModel.GoodsModel mGoodsModel;

    static {
        ReportUtil.addClassCallTime(1697034665);
    }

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

    private void initView() {
        removeAllViews();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mGoodsImage = new QuanotoImageView(getContext());
        // The image wraps its content until setImageWidthHeight gives it a fixed size.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mGoodsImage, layoutParams);

        mCurrentPrice = new TextView(getContext());
        mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mCurrentPrice.setTextColor(getResources().getColor(AppResources.ColorRes.text_color_black));
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(2);
        addView(mCurrentPrice, layoutParams);

        mMarkingPrice = new TextView(getContext());
        mMarkingPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mMarkingPrice.setTextColor(getResources().getColor(AppResources.ColorRes.text_color_gray));
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dp2px(2);
        addView(mMarkingPrice, layoutParams);
        // OR-ing the strike-through flag into the existing paint flags keeps any flags already set
        // on the text.
        int currentFlags = mMarkingPrice.getPaintFlags();
        mMarkingPrice.getPaint().setFlags(currentFlags | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Stores the size for later image loads and applies it to the image now. Existing parameters
     * are updated in place, and new ones are created only if the image has none.
     */
    void setImageWidthHeight(int imageWidth, int imageHeight) {
        mGoodsImageWidth = imageWidth;
        mGoodsImageHeight = imageHeight;
        LayoutParams layoutParams = (LayoutParams) mGoodsImage.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.width = mGoodsImageWidth;
            layoutParams.height = mGoodsImageHeight;
        } else {
            layoutParams = new LayoutParams(mGoodsImageWidth, mGoodsImageHeight);
        }
        mGoodsImage.setLayoutParams(layoutParams);
    }

    /**
     * Each price uses the preformatted string when it is not blank, and otherwise formats the
     * numeric value with StringUtils.formatFloat. Both are prefixed with the unit string from
     * resources. The model's fields are read without a null check, so a non-null model is
     * expected.
     */
    private void updateView() {
        String moneyUnit = getResources().getString(AppResources.StringRes.unit_of_monkey);
        if (StringUtils.isNotBlank(mGoodsModel.stringCurrentPrice)) {
            mCurrentPrice.setText(moneyUnit + mGoodsModel.stringCurrentPrice);
        } else {
            mCurrentPrice.setText(moneyUnit + StringUtils.formatFloat(mGoodsModel.currentPrice));
        }
        if (StringUtils.isNotBlank(mGoodsModel.stringOriginalPrice)) {
            mMarkingPrice.setText(moneyUnit + mGoodsModel.stringOriginalPrice);
        } else {
            mMarkingPrice.setText(moneyUnit + StringUtils.formatFloat(mGoodsModel.originalPrice));
        }
        ImageLoader.loadImage(new ImageRequestBuilder(mGoodsImage, mGoodsModel.imgUrl), mGoodsImageWidth, mGoodsImageHeight);
    }

    /**
     * Keeps the model and refreshes both prices and the image immediately.
     */
    void setData(NewUserExclusiveModel.GoodsModel goodsModel) {
        mGoodsModel = goodsModel;
        updateView();
    }
}
