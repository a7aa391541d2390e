/*
 * Renders one search-result goods card as a vertical stack: a main image with label overlays, a
 * title, a price row, an ad tag and an optional label/shop row. setData first edits the passed
 * model in place, clearing the benefit point and, when the price is hidden, the average price
 * label. It then hands the model to setViews, which binds each child. The label container is shown
 * only when the personal label or the shop entrance name is shown.
 */
package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.bradelor.shape.ShapeTextView;

import app.util.DensityUtils;

/**
 * 展示结构包括
 * 主图+商品名+现价
 */
public class SearchTwoGoodsView extends LinearLayout {
    private GoodsImageLabelNewView mImageLabelView;
    private SearchInnerGoodsPriceLabelTwoEachLineView mPriceView;
    private SearchGoodsTitleNewView mTitleView;
    private TextView mAdvTag;
    private ShapeTextView mTvLabel;
    private SearchGoodsShopView mSearchGoodsShopView;
    private View mViewLabelContainer;
    private SearchTwoGoodsWithActionView.ShopBrandEntranceListener mShopBrandEntranceListener;

    public SearchTwoGoodsView(Context context) {
        this(context, null);
    }

    public SearchTwoGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTwoGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view itself, then looks up each child once. setData must not
     * run before this, because setViews uses every looked-up child without a null check.
     */
    private void initViews() {
        inflate(getContext(), R.layout.search_two_goods_view, this);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, DensityUtils.scaleInt(6));
        mImageLabelView = findViewById(R.id.image_label_view);
        mTitleView = findViewById(R.id.title_view_5);
        mPriceView = findViewById(R.id.price_view_3);
        mTvLabel = findViewById(R.id.tv_label_2);
        mSearchGoodsShopView = findViewById(R.id.search_goods_shop_view);
        mViewLabelContainer = findViewById(R.id.view_label_container);
        mAdvTag = findViewById(R.id.adv_tag);
    }

    /**
     * Each optional part has its visibility set both ways on every call. A recycled card therefore
     * never keeps an ad tag, label or shop row from the item it showed before.
     */
    private void setViews(final ListSingleGoods listSingleGoods, int imageWidth, int imageHeight) {
        mImageLabelView.setData(new GoodsLabelParams(listSingleGoods, imageWidth, imageHeight)
                .setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setRadius(2)
                .setShowBorder(true)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR)
                .setShowIcon(true)
                .setShowBadge(true)
                .setDirectlyBelowTag(listSingleGoods.getDirectlyBelowTag())
                .setShowPrice(true)
                .setOffsetY(DensityUtils.dpToPx(4))
                .setOffsetX(DensityUtils.dpToPx(4))
                .setLabelText(null));
        mTitleView.setData(listSingleGoods, GoodsTitleNewView.TitleType.TITLE_WITH_NUM_LABEL);
        // The price row gets the image width minus 10dp as its width. For example, a 340px image
        // at density 2 leaves 320px.
        mPriceView.setData(listSingleGoods, imageWidth - DensityUtils.dpToPx(10));
        // The ad tag is visible exactly when the advert click URL is non-empty.
        if (!TextUtils.isEmpty(listSingleGoods.getAdvertClickUrl())) {
            mAdvTag.setVisibility(View.VISIBLE);
        } else {
            mAdvTag.setVisibility(View.GONE);
        }

        boolean showContainer = false;
        // The personal label is shown only for non-advert items. For example, an item with
        // personalLabel "x" and a non-empty advert URL hides the label, and it turns the container
        // on only if a shop name is present.
        if (!TextUtils.isEmpty(listSingleGoods.personalLabel) && TextUtils.isEmpty(listSingleGoods.getAdvertClickUrl())) {
            showContainer = true;
            mTvLabel.setVisibility(View.VISIBLE);
            mTvLabel.setText(listSingleGoods.personalLabel);
        } else {
            mTvLabel.setVisibility(View.GONE);
        }
        // The shop row depends only on brandShopEntranceName, whether or not the item is an
        // advert.
        if (!TextUtils.isEmpty(listSingleGoods.brandShopEntranceName)) {
            showContainer = true;
            mSearchGoodsShopView.setVisibility(View.VISIBLE);
            mSearchGoodsShopView.setShopName(listSingleGoods, null);
        } else {
            mSearchGoodsShopView.setVisibility(View.GONE);
        }
        // The container is shown when a label or shop name is visible, and hidden otherwise.
        if (showContainer) {
            mViewLabelContainer.setVisibility(View.VISIBLE);
        } else {
            mViewLabelContainer.setVisibility(View.GONE);
        }
        if (listSingleGoods.showWaterFallStyle) {
            if (TextUtils.isEmpty(listSingleGoods.personalLabel) && TextUtils.isEmpty(listSingleGoods.brandShopEntranceName)) {
                mViewLabelContainer.setVisibility(View.GONE);
            }
        }
        // Similar data is passed to the shop view on every bind, even when the shop row was just
        // hidden.
        mSearchGoodsShopView.setSimilarData(listSingleGoods, null);

    }

    public void setShopBrandEntranceListener(SearchTwoGoodsWithActionView.ShopBrandEntranceListener shopBrandEntranceListener) {
        // do nothing
    }

    /**
     * A null model returns before any view is touched, so the card keeps showing its previous
     * item.
     */
    public void setData(ListSingleGoods goodsInfo, int imageWidth, int imageHeight) {
        if (goodsInfo == null) {
            return;
        }

        // This changes the caller's ListSingleGoods object, not a copy, so the benefit point is
        // also gone for any other holder of that object.
        goodsInfo.setBenefitPoint(null);
        // Only a priceHidden value of exactly 1 clears the average price label; any other value
        // leaves it as it is.
        if (goodsInfo.getPriceHidden() == 1) {
            goodsInfo.setAveragePriceLable(null);
        }
        setViews(goodsInfo, imageWidth, imageHeight);
    }

}
