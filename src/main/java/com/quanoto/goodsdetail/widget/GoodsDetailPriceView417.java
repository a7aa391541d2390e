/*
 * Renders a more compact, single-line variant of the goods-detail price row. It uses its own
 * layout and smaller paddings and text sizes. Unlike the other price view, price tags are added
 * directly as children of this flow layout, after the inflated price views. setData applies the
 * same colour precedence and then delegates the texts to PriceTextUtils. The setVisibility
 * override collapses the height to zero when the row is hidden.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.GoodsDetailResources.ColorRes;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.GoodsDetailResources.StringRes;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.PriceTextUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class GoodsDetailPriceView417 extends FlowHorizontalLayout {
    /**
     * The detail from the last setData call, read right away for onlineStatus.
     */
    private GoodsDetail mGoodsDetail;
    private TextView mDomesticReferencePrice;
    private QuanotoImageView mPricePrefixIv;
    private TextView mPricePrefixTv;
    private TextView mOriginPriceTv, mCurrentPrice, mPriceSuffixTv;

    public GoodsDetailPriceView417(Context context) {
        this(context, null);
    }

    public GoodsDetailPriceView417(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPriceView417(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * setLineNums(1) limits the flow layout to a single line of children, so the price views and
     * tags share one row. The view lookups depend on inflate having run first.
     */
    private void initView() {
        inflate(getContext(), LayoutRes.goodsdetail_price_view417, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPortraitGravity(2);
        setLineNums(1);
        mPricePrefixIv = (QuanotoImageView) findViewById(IdRes.price_prefix_iv);
        mPricePrefixTv = (TextView) findViewById(IdRes.price_prefix_tv);
        mPriceSuffixTv = (TextView) findViewById(IdRes.price_suffix_tv);
        mCurrentPrice = (TextView) findViewById(IdRes.actual_current_price);
        mDomesticReferencePrice = (TextView) findViewById(IdRes.domestic_reference_price);
        mOriginPriceTv = (TextView) findViewById(IdRes.origin_price);
    }

    /**
     * Same preview path as the full-size row. The price is hidden on blank input, formatted with
     * the currency unit when parseable, and shown raw if parsing or formatting throws.
     */
    public void setPreViewData(String price) {
        setPadding(DensityUtils.dp2px(15.f), DensityUtils.dp2px(15.f), DensityUtils.dp2px(15.f), 0);
        setLandscapeGravity(0);
        int textColor = ColorUtils.getColor(ColorRes.normal_goods_text_color);
        mCurrentPrice.setTextColor(textColor);
        mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        mCurrentPrice.setPadding(0, 0, 0, 0);
        mCurrentPrice.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(price)) {
            String monkey = null;
            // The unit is only added when the string does not already contain it.
            boolean prefix = !price.contains(StringUtils.getString(StringRes.unit_of_monkey));
            if (prefix) {
                monkey = StringUtils.getString(StringRes.unit_of_monkey);
            }
            mCurrentPrice.setVisibility(View.VISIBLE);
            try {
                price = monkey + StringUtils.formatPrice(Float.parseFloat(price));
                mCurrentPrice.setText(price);
            } catch (Exception e) {
                mCurrentPrice.setText(price);
            }
        }
    }

    /**
     * A null detail hides the row and returns. A non-null one restores visibility first, in case
     * this view was hidden by an earlier bind.
     */
    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mGoodsDetail = goodsDetail;
        boolean isFactoryGoods = goodsDetail.isFactoryGoods();
        boolean showMember = goodsDetail.showMember();
        boolean showNewUser = goodsDetail.showNewUser();
        int textColor;
        // Factory goods get 5dp of top padding and landscape gravity 1, otherwise 10dp and gravity
        // 0. The side padding here is 10dp on both paths.
        if (isFactoryGoods) {
            setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(5.f), DensityUtils.dp2px(10), 0);
            setLandscapeGravity(1);
        } else {
            setPadding(DensityUtils.dp2px(10), DensityUtils.dp2px(10.f), DensityUtils.dp2px(10), 0);
            setLandscapeGravity(0);
        }
        // Colour precedence: the new-user state comes first, then member vipType 1 as
        // black_333333, then the factory or normal goods colour. Example: a non-factory new user
        // with a blank or unparseable priceColor gets red.
        if (showNewUser) {
            if (isFactoryGoods) {
                textColor = ColorUtils.getColor(ColorRes.factory_goods_text_color);
            } else {
                textColor = ColorUtils.parseColor(goodsDetail.newUserView.priceColor, Color.RED);
            }
        } else {
            if (showMember) {
                if (goodsDetail.appGoodsDetailVipInfo != null && goodsDetail.appGoodsDetailVipInfo.vipType == 1) {
                    textColor = ColorUtils.getColor(ColorRes.black_333333);
                } else {
                    if (isFactoryGoods) {
                        textColor = ColorUtils.getColor(ColorRes.factory_goods_text_color);
                    } else {
                        textColor = ColorUtils.getColor(ColorRes.normal_goods_text_color);
                    }
                }
            } else {
                if (isFactoryGoods) {
                    textColor = ColorUtils.getColor(ColorRes.factory_goods_text_color);
                } else {
                    textColor = ColorUtils.getColor(ColorRes.normal_goods_text_color);
                }
            }
        }

        mPricePrefixTv.setTextColor(textColor);
        mPricePrefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.f);
        mPricePrefixTv.setPadding(0, 0, DensityUtils.dp2px(5), DensityUtils.dp2px(3));

        mCurrentPrice.setTextColor(textColor);
        // An onlineStatus of 0 uses a 20dip price, any other status 24dip.
        if (mGoodsDetail.onlineStatus == 0) {
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        } else {
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        }

        mCurrentPrice.setPadding(0, 0, 0, 0);

        mPriceSuffixTv.setTextColor(textColor);
        mPriceSuffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mPriceSuffixTv.setPadding(0, 0, 0, DensityUtils.dp2px(4));

        // The reference price uses a literal opaque grey ARGB value rather than a colour resource.
        mDomesticReferencePrice.setTextColor(0xff999999);
        mDomesticReferencePrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDomesticReferencePrice.setPadding(0, 0, 0, DensityUtils.dp2px(4));

        // Only the colour is set for the original price here. Its size and padding come from the
        // layout.
        mOriginPriceTv.setTextColor(ColorUtils.getColor(ColorRes.text_color_black));

        PriceTextUtils.bindPrice(goodsDetail, mPricePrefixIv, mPricePrefixTv, mCurrentPrice, mPriceSuffixTv, mDomesticReferencePrice, mOriginPriceTv);

        // keep the six inflated price views, drop previously added tags
        removeViews(6, getChildCount() - 6);
        // Tags are appended to this layout itself, with 6dp spacing and margin arguments and a
        // 16dp size argument. The removeViews call above has already cleared the tags from the
        // previous bind.
        if (CollectionUtils.isNotEmpty(goodsDetail.priceTags)) {
            PriceTextUtils.addPriceTags(getContext(), isFactoryGoods, goodsDetail.priceTags, this, false, DensityUtils.dp2px(6), DensityUtils.dp2px(6), DensityUtils.dp2px(16));
        }
    }

    /**
     * Collapses the height to 0 when GONE and restores WRAP_CONTENT otherwise, so a hidden row
     * takes no space in its parent list.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
    }
}
