/*
 * Builds, in code, a goods cell inside a FrameLayout, with a price pill laid over the bottom of a
 * product image. The parent sets the image size through setGoodsImageWidthHeight and then passes a
 * goods model to setData. setData writes the current price and loads the image at the stored size,
 * and a null model changes nothing.
 */
package com.quanoto.modules.main.dynamic.widget.newuser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.spring.NewUserExclusiveModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NewUserExclusivePriceCellWidget extends FrameLayout {
    private NewUserExclusiveModel.GoodsModel mGoodsModel;

    private int mImageWidth;
    private int mImageHeight;

    private QuanotoImageView mGoodsImage;
    private TextView mPriceTxt;

    static {
        ReportUtil.addClassCallTime(1882273756);
    }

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
        removeAllViews();
        mGoodsImage = new QuanotoImageView(getContext());
        // Fills the frame (-1 is MATCH_PARENT) until setGoodsImageWidthHeight gives it a fixed
        // size.
        LayoutParams goodsLayoutParams = new LayoutParams(-1, -1);
        addView(mGoodsImage, goodsLayoutParams);

        mPriceTxt = new TextView(getContext());
        mPriceTxt.setGravity(Gravity.CENTER);
        mPriceTxt.setTextColor(getResources().getColor(AppResources.ColorRes.text_color_white));
        mPriceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        Drawable background = getResources().getDrawable(AppResources.DrawableRes.new_user_exclusive_price_bg);
        mPriceTxt.setBackground(background);
        LayoutParams priceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(16));
        priceLayoutParams.leftMargin = DensityUtils.dpToPxFloat(3);
        priceLayoutParams.rightMargin = DensityUtils.dpToPxFloat(3);
        // Bottom gravity in the FrameLayout places the 16 dp pill over the lower edge of the
        // image, 3 dp in from each side.
        priceLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mPriceTxt.setMinHeight(DensityUtils.dpToPxFloat(16));
        mPriceTxt.setMinWidth(DensityUtils.dpToPxFloat(53));
        addView(mPriceTxt, priceLayoutParams);
    }

    /**
     * Package-private, so it is called by widgets in this package such as
     * NewUserExclusivePriceWidget. Existing params are updated in place, and new ones are created
     * only when none are attached.
     */
    void setGoodsImageWidthHeight(int w, int h) {
        mImageWidth = w;
        mImageHeight = h;
        LayoutParams goodsImageLp = (LayoutParams) mGoodsImage.getLayoutParams();
        if (null == goodsImageLp) {
            goodsImageLp = new LayoutParams(w, h);
        } else {
            goodsImageLp.width = w;
            goodsImageLp.height = h;
        }

        mGoodsImage.setLayoutParams(goodsImageLp);
    }

    private void updateView() {
        if (mGoodsModel == null)
            return;

        String unitOfMonkey = getResources().getString(AppResources.StringRes.unit_of_monkey);
        // A non-blank stringCurrentPrice is shown as given; otherwise currentPrice goes through
        // StringUtils.formatFloat. Either way the unit_of_monkey string is prefixed.
        String price = unitOfMonkey + (StringUtils.isNotBlank(mGoodsModel.stringCurrentPrice) ?
                mGoodsModel.stringCurrentPrice :
                StringUtils.formatFloat(mGoodsModel.currentPrice));
        mPriceTxt.setText(price);

        ImageLoader.bindImage(new ImageRequestBuilder(mGoodsImage, mGoodsModel.imgUrl), mImageWidth, mImageHeight);
    }

    void setData(NewUserExclusiveModel.GoodsModel goodsModel) {
        mGoodsModel = goodsModel;
        updateView();
    }
}
