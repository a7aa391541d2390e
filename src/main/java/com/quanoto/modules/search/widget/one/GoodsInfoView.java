/*
 * Shows the text part of a goods card in search results, filled from a SearchListSingleGoods, with
 * an ad tag added to the fields GoodsInfoNewView has. setData marks the item as an ad when it has
 * an advert click URL, sizes the title, and fills the title and price row. It shows the personal
 * label only when there is no advert URL, then fills the shop entrance and the cart icon. The cart
 * and shop listeners come through setters, and the shop one must be set before setData to be
 * passed on.
 */
package com.quanoto.modules.search.widget.one;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.GoodsShopView;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleNewView;
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchGoodsTitleNewView;
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchInnerGoodsPriceLabelNewView;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;

public final class GoodsInfoView extends LinearLayout {
    private ImageView mAddCartIv;
    private AddCartListener mAddCartListener;
    private TextView mAdvTag;
    private SearchInnerGoodsPriceLabelNewView mGoodsPriceLabelView;
    private GoodsShopView mGoodsShopView;
    private SearchGoodsTitleNewView mGoodsTitleView;
    private TwoGoodsWithActionView.ShopBrandEntranceListener mShopBrandEntranceListener;
    private SearchListSingleGoods mSingleGoods;
    private ShapeTextView mTvLabel;

    static {
        ReportUtil.addClassCallTime(1757512389);
    }

    /**
     * Does nothing until setAddCartListener supplies a callback.
     */
    private void onAddCartClicked(View view) {
        if (this.mAddCartListener != null) {
            this.mAddCartListener.onAddCart();
        }
    }

    public GoodsInfoView(Context context) {
        super(context);
        init();
    }

    public GoodsInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public GoodsInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.goods_info_view, this);
        setOrientation(LinearLayout.VERTICAL);
        this.mGoodsTitleView = (SearchGoodsTitleNewView) findViewById(R.id.goods_title_view);
        this.mGoodsPriceLabelView = (SearchInnerGoodsPriceLabelNewView) findViewById(R.id.goods_price_label_view);
        this.mTvLabel = (ShapeTextView) findViewById(R.id.tv_label_3);
        this.mGoodsShopView = (GoodsShopView) findViewById(R.id.goods_shop_view);
        this.mAddCartIv = (ImageView) findViewById(R.id.add_cart_iv);
        this.mAdvTag = (TextView) findViewById(R.id.adv_tag_2);
        this.mAddCartIv.setOnClickListener(view -> onAddCartClicked(view));
    }

    /**
     * The listener also goes to the price row.
     */
    public void setAddCartListener(AddCartListener addCartListener) {
        if (this.mGoodsPriceLabelView != null) {
            this.mGoodsPriceLabelView.setAddCartListener(addCartListener);
        }
        this.mAddCartListener = addCartListener;
    }

    /**
     * Acts only when showCart is true: cartForbid hides the icon, otherwise it is shown. When
     * showCart is false, the visibility is left as it was.
     */
    private void showAddCart() {
        if (this.mSingleGoods != null && this.mSingleGoods.showCart) {
            if (this.mSingleGoods.cartForbid) {
                this.mAddCartIv.setVisibility(View.GONE);
            } else {
                this.mAddCartIv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setData(SearchListSingleGoods searchListSingleGoods) {
        // A null item is ignored and the view keeps its last content.
        if (searchListSingleGoods != null) {
            // Any non-empty advert click URL makes the ad tag visible.
            if (TextUtils.isEmpty(searchListSingleGoods.getAdvertClickUrl())) {
                this.mAdvTag.setVisibility(View.GONE);
            } else {
                this.mAdvTag.setVisibility(View.VISIBLE);
            }
            // The title gets a fixed 75 dp when there is no personal label and no shop name, else
            // wrap_content (-2). The check uses personalLabel even though an ad hides the label,
            // so an ad with a label and no shop still gets a wrapping title.
            if (TextUtils.isEmpty(searchListSingleGoods.personalLabel) && TextUtils.isEmpty(searchListSingleGoods.brandShopEntranceName)) {
                this.mGoodsTitleView.getLayoutParams().height = DensityUtils.dpToPx(75.0f);
            } else {
                this.mGoodsTitleView.getLayoutParams().height = -2;
            }
            // Stored before showAddCart runs, because showAddCart reads this field.
            this.mSingleGoods = searchListSingleGoods;
            this.mGoodsTitleView.setData(searchListSingleGoods, GoodsTitleNewView.TitleType.TITLE_WITH_NUM_LABEL);
            this.mGoodsPriceLabelView.setVisibility(View.VISIBLE);
            // The price row is passed the screen width minus 160 dp.
            this.mGoodsPriceLabelView.setData(this.mSingleGoods, DensityUtils.getScreenWidth() - DensityUtils.dipToPx(160));
            // The label and the ad tag are never shown together, because an advert URL hides the
            // label whatever its text. Example: a label with an empty URL is shown; the same label
            // with a URL set is hidden.
            if (!TextUtils.isEmpty(searchListSingleGoods.personalLabel) && TextUtils.isEmpty(searchListSingleGoods.getAdvertClickUrl())) {
                this.mTvLabel.setVisibility(View.VISIBLE);
                this.mTvLabel.setText(searchListSingleGoods.personalLabel);
            } else {
                this.mTvLabel.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(searchListSingleGoods.brandShopEntranceName)) {
                this.mGoodsShopView.setVisibility(View.GONE);
            } else {
                this.mGoodsShopView.setVisibility(View.VISIBLE);
                this.mGoodsShopView.setShopName(searchListSingleGoods, this.mShopBrandEntranceListener);
            }
            // Called whether or not the shop view is visible.
            this.mGoodsShopView.setSimilarData(searchListSingleGoods, this.mShopBrandEntranceListener);
            showAddCart();
        }
    }

    public void setShopBrandEntranceListener(TwoGoodsWithActionView.ShopBrandEntranceListener listener) {
        this.mShopBrandEntranceListener = listener;
    }
}
