/*
 * Shows the price row of a goods detail in a flow layout whose first six children come from the
 * inflated layout. setData styles those views by new-user, member and factory state, lets
 * PriceTextUtils fill them, then replaces any earlier appended price tags. setPreViewData shows a
 * single formatted price. setVisibility keeps the row height in step with visibility.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.utils.PriceTextUtils;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class GoodsDetailPriceView17 extends FlowHorizontalLayout {
    private QuanotoImageView mPricePrefixIv;
    private TextView mPricePrefixTv;
    private TextView mPriceSuffixTv;
    private TextView mCurrentPrice;
    private TextView mDomesticReferencePrice;
    private TextView mOriginPriceTv;
    private GoodsDetail mGoodsDetail;

    public GoodsDetailPriceView17(Context context) {
        this(context, null);
    }

    public GoodsDetailPriceView17(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPriceView17(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.goodsdetail_price_view417, this);
        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPortraitGravity(2);
        setLineNums(1);
        mPricePrefixIv = (QuanotoImageView) findViewById(R.id.price_prefix_iv);
        mPricePrefixTv = (TextView) findViewById(R.id.price_prefix_tv);
        mPriceSuffixTv = (TextView) findViewById(R.id.price_suffix_tv);
        mCurrentPrice = (TextView) findViewById(R.id.actual_current_price);
        mDomesticReferencePrice = (TextView) findViewById(R.id.domestic_reference_price);
        mOriginPriceTv = (TextView) findViewById(R.id.origin_price);
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        mGoodsDetail = goodsDetail;
        boolean isFactory = goodsDetail.isFactoryGoods();
        boolean mIsExclusiveVip = goodsDetail.showMember();
        boolean mIsExclusiveStudent =  goodsDetail.showNewUser();
        if (isFactory) {
            setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(5), DensityUtils.dpToPx(10), 0);
            setLandscapeGravity(1);
        } else {
            setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), DensityUtils.dpToPx(10), 0);
            setLandscapeGravity(0);
        }

        int priceColor;
        // Color precedence is new-user pricing, then member pricing, then the default. Factory
        // goods get the factory color in each branch except member type 1, which gets the dark
        // grey in both cases. A non-factory new-user price parses newUserView.priceColor, with red
        // as the fallback argument.
        if (mIsExclusiveStudent) {
            priceColor = isFactory ? ColorUtils.getColor(R.color.factory_goods_text_color) : ColorUtils.parseColor(mGoodsDetail.newUserView.priceColor, Color.RED);
        } else if (mIsExclusiveVip) {
            if (goodsDetail.appGoodsDetailVipInfo != null && goodsDetail.appGoodsDetailVipInfo.vipType == 1) {
                priceColor = ColorUtils.getColor(R.color.black_333333);
            } else {
                priceColor = isFactory ? ColorUtils.getColor(R.color.factory_goods_text_color) : ColorUtils.getColor(R.color.normal_goods_text_color);
            }
        } else {
            priceColor = isFactory ? ColorUtils.getColor(R.color.factory_goods_text_color) : ColorUtils.getColor(R.color.normal_goods_text_color);
        }
        mPricePrefixTv.setTextColor(priceColor);
        mPricePrefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mPricePrefixTv.setPadding(0, 0, DensityUtils.dpToPx(5), DensityUtils.dpToPx(3));

        mCurrentPrice.setTextColor(priceColor);
        // An onlineStatus of 0 shrinks the current price to 20 dp; any other value uses 24 dp.
        if (mGoodsDetail.onlineStatus == 0) {
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
        mCurrentPrice.setPadding(0, 0, 0, 0);

        mPriceSuffixTv.setTextColor(priceColor);
        mPriceSuffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mPriceSuffixTv.setPadding(0, 0, 0, DensityUtils.dpToPx(4));


        mDomesticReferencePrice.setTextColor(0xff999999);
        mDomesticReferencePrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDomesticReferencePrice.setPadding(0, 0, 0, DensityUtils.dpToPx(4));

        mOriginPriceTv.setTextColor(ColorUtils.getColor(R.color.text_color_black));
        // Styling is reset on every bind before bindPrice fills the views, so a reused view
        // doesn't carry values from an earlier detail.
        PriceTextUtils.bindPrice(goodsDetail, mPricePrefixIv, mPricePrefixTv, mCurrentPrice, mPriceSuffixTv, mDomesticReferencePrice, mOriginPriceTv);

        // keep the six price views from the layout, drop previously added tags
        final int count = 6;
        // e.g. nine children after an earlier bind remove the three at index 6 onward; with
        // exactly six children, nothing is removed.
        final int count2 = getChildCount();
        removeViews(count, count2 - count);

        if (CollectionUtils.isNotEmpty(goodsDetail.priceTags)) {
            // Tags are appended to this flow layout itself, after the six price views.
            PriceTextUtils.addPriceTags(getContext(), isFactory, goodsDetail.priceTags, this, false, DensityUtils.dpToPx(6), DensityUtils.dpToPx(6), DensityUtils.dpToPx(16));
        }
    }

    /**
     * Preview mode styles only the current price, using the normal goods color at 24 dp, and
     * leaves it hidden when the string is empty.
     */
    public void setPreViewData(String currentPriceStr) {
        setPadding(DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), DensityUtils.dpToPx(15), 0);
        setLandscapeGravity(0);
        int priceColor = ColorUtils.getColor(R.color.normal_goods_text_color);
        mCurrentPrice.setTextColor(priceColor);
        mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        mCurrentPrice.setPadding(0, 0, 0, 0);
        mCurrentPrice.setVisibility(GONE);
        if (StringUtils.isNotEmpty(currentPriceStr)) {
            String currentPrice = null;
            // The currency unit string is prefixed only when the input lacks it; input that parses
            // as a number is reformatted with formatPrice, and input that fails to parse is shown
            // unchanged.
            if (!currentPriceStr.contains(StringUtils.getString(R.string.unit_of_monkey))) {
                currentPrice = StringUtils.getString(R.string.unit_of_monkey);
            }
            mCurrentPrice.setVisibility(VISIBLE);
            try {
                currentPrice += StringUtils.formatPrice(Float.parseFloat(currentPriceStr));
                mCurrentPrice.setText(currentPrice);
            } catch (Exception e) {
                mCurrentPrice.setText(currentPriceStr);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Unlike the deposit view, this always passes the value to the superclass. It also sets
        // height 0 for GONE and wrap content otherwise, so any other visibility brings a collapsed
        // row back.
        super.setVisibility(visibility);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (visibility == GONE) {
            params.height = 0;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }
}
