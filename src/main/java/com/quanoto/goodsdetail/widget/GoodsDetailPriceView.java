/*
 * Renders a goods-detail price row as a flowing horizontal layout of inflated price views, plus a
 * separate container of price tags. setPreViewData shows only a formatted current price while the
 * full detail is not yet available. setData styles every price view from the goods flags, then
 * hands the views to PriceTextUtils to fill in the texts and tags. The setVisibility override
 * collapses the row's height to zero when it is hidden, so the row takes no space in its parent
 * list.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class GoodsDetailPriceView extends FlowHorizontalLayout {
    /**
     * Holds the detail from the last setData call. It is assigned before the styling code reads
     * onlineStatus from it.
     */
    private GoodsDetail mGoodsDetail;
    private TextView mDomesticReferencePrice;
    private QuanotoImageView mPricePrefixIv;
    private TextView mPricePrefixTv;
    private TextView mOriginPriceTv, mCurrentPrice, mPriceSuffixTv;
    /**
     * Separate child container for price tags. setData either refills it or empties it, so tags
     * from an earlier bind do not linger.
     */
    private LinearLayout mPriceTagsGroup;

    public GoodsDetailPriceView(Context context) {
        this(context, null);
    }

    public GoodsDetailPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each findViewById must run after inflate, because the views only exist once the layout is
     * attached to this view. Setting RecyclerView layout params here also guarantees that
     * setVisibility finds non-null params once construction has finished.
     */
    private void initView() {
        inflate(getContext(), LayoutRes.goodsdetail_price_view, this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setPortraitGravity(2);
        mPricePrefixIv = (QuanotoImageView) findViewById(IdRes.price_prefix_iv);
        mPricePrefixTv = (TextView) findViewById(IdRes.price_prefix_tv);
        mPriceSuffixTv = (TextView) findViewById(IdRes.price_suffix_tv);
        mCurrentPrice = (TextView) findViewById(IdRes.actual_current_price);
        mDomesticReferencePrice = (TextView) findViewById(IdRes.domestic_reference_price);
        mOriginPriceTv = (TextView) findViewById(IdRes.origin_price);
        mPriceTagsGroup = (LinearLayout) findViewById(IdRes.price_tags);
    }

    /**
     * Hides the current price first, so a blank input leaves the price hidden. A parseable value
     * is formatted and prefixed with the currency unit. If parsing or formatting throws, the catch
     * shows the raw input unchanged instead.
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
            // The unit string is only prepended when the input does not already contain it.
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
     * A null detail hides the whole row and returns early. Otherwise the row is made visible
     * again, which matters when this view is reused after an earlier null bind.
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
        // Factory goods get 5dp of top padding and landscape gravity 1. All other goods get 15dp
        // and gravity 0.
        if (isFactoryGoods) {
            setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(5.f), DensityUtils.dp2px(15), 0);
            setLandscapeGravity(1);
        } else {
            setPadding(DensityUtils.dp2px(15), DensityUtils.dp2px(15.f), DensityUtils.dp2px(15), 0);
            setLandscapeGravity(0);
        }
        // Picks one text colour for the prefix, current price and suffix. The new-user colour wins
        // first: the factory colour for factory goods, otherwise the parsed newUserView colour
        // with red as the fallback. Next, a member with vipType 1 gets black_333333. Everything
        // else falls back to the factory or normal goods colour. Example: showNewUser false,
        // showMember true, vipType 1 gives black_333333 even for factory goods.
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
        mPricePrefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.f);
        mPricePrefixTv.setPadding(0, 0, DensityUtils.dp2px(5), DensityUtils.dp2px(3));

        mCurrentPrice.setTextColor(textColor);
        // An onlineStatus of 0 shrinks the current price to 21dip. Any other status uses 27dip.
        if (mGoodsDetail.onlineStatus == 0) {
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0f);
        } else {
            mCurrentPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27.0f);
        }

        mCurrentPrice.setPadding(0, 0, 0, 0);

        mPriceSuffixTv.setTextColor(textColor);
        mPriceSuffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mPriceSuffixTv.setPadding(DensityUtils.dp2px(2), 0, 0, DensityUtils.dp2px(3));

        mDomesticReferencePrice.setTextColor(ColorUtils.getColor(ColorRes.weakgray));
        mDomesticReferencePrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mDomesticReferencePrice.setPadding(0, 0, 0, DensityUtils.dp2px(4));

        mOriginPriceTv.setTextColor(ColorUtils.getColor(ColorRes.text_color_black));
        mOriginPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mOriginPriceTv.setPadding(0, 0, 0, DensityUtils.dp2px(4));
        mPriceTagsGroup.setPadding(0, 0, 0, DensityUtils.dp2px(6));

        // The styles are all applied before this call, which then passes the views to
        // PriceTextUtils to supply their texts.
        PriceTextUtils.bindPrice(goodsDetail, mPricePrefixIv, mPricePrefixTv, mCurrentPrice, mPriceSuffixTv, mDomesticReferencePrice, mOriginPriceTv);

        // The tags go into mPriceTagsGroup with a 5dp spacing argument and a 15dp size argument.
        // When the list is empty the group is cleared, so tags from a previous detail disappear.
        if (CollectionUtils.isNotEmpty(goodsDetail.priceTags)) {
            PriceTextUtils.addPriceTags(getContext(), isFactoryGoods, goodsDetail.priceTags, mPriceTagsGroup, true, DensityUtils.dp2px(5), 0, DensityUtils.dp2px(15));
        } else {
            mPriceTagsGroup.removeAllViews();
        }
    }

    /**
     * Mirrors visibility into the layout height: 0 when GONE, WRAP_CONTENT otherwise. Without
     * this, a hidden item could keep its old height inside a RecyclerView. It relies on the layout
     * params that initView set.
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
