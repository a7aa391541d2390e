/*
 * Shows the text part of a goods card, filled from a ListSingleGoods: title, price row, a personal
 * label, a shop entrance and an add-to-cart icon. Each constructor runs init, which inflates the
 * layout and caches the child views. The cart and shop listeners are stored by their setters. The
 * shop listener is read inside setData, so it must be set before setData to reach the shop view,
 * while the cart listener is read only when the icon is clicked.
 */
package com.quanoto.modules.search.widget.one;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsShopView;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleNewView;
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.goods.goodsview.AddCartListener;

public final class GoodsInfoNewView extends LinearLayout {
    private ImageView mAddCartIv;
    private AddCartListener mAddCartListener;
    private GoodsPriceLabelNewView mGoodsPriceLabelView;
    private GoodsShopView mGoodsShopView;
    private GoodsTitleNewView mGoodsTitleView;
    private TwoGoodsWithActionView.ShopBrandEntranceListener mShopBrandEntranceListener;
    private ListSingleGoods mSingleGoods;
    private ShapeTextView mTvLabel;

    static {
        ReportUtil.addClassCallTime(-503591867);
    }

    /**
     * Clicks on the cart icon do nothing until a listener has been set.
     */
    private void onAddCartClicked(View view) {
        if (this.mAddCartListener != null) {
            this.mAddCartListener.onAddCart();
        }
    }

    public GoodsInfoNewView(Context context) {
        super(context);
        init();
    }

    public GoodsInfoNewView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public GoodsInfoNewView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.goods_info_new_view, this);
        setOrientation(LinearLayout.VERTICAL);
        this.mGoodsTitleView = (GoodsTitleNewView) findViewById(R.id.goods_title_view);
        this.mGoodsPriceLabelView = (GoodsPriceLabelNewView) findViewById(R.id.goods_price_label_view);
        this.mTvLabel = (ShapeTextView) findViewById(R.id.tv_label_3);
        this.mGoodsShopView = (GoodsShopView) findViewById(R.id.goods_shop_view);
        this.mAddCartIv = (ImageView) findViewById(R.id.add_cart_iv);
        this.mAddCartIv.setOnClickListener(view -> onAddCartClicked(view));
    }

    /**
     * The listener is handed to the price row as well as being kept for the icon.
     */
    public void setAddCartListener(AddCartListener addCartListener) {
        if (this.mGoodsPriceLabelView != null) {
            this.mGoodsPriceLabelView.setAddCartListener(addCartListener);
        }
        this.mAddCartListener = addCartListener;
    }

    /**
     * Changes the icon only when the goods has showCart set: cartForbid hides it, otherwise it is
     * shown. With showCart false, the icon keeps its visibility from the layout or from an earlier
     * item.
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

    public void setData(ListSingleGoods listSingleGoods) {
        // A null item is ignored and the previous content stays.
        if (listSingleGoods != null) {
            // With neither a personal label nor a shop name, the title gets a fixed 87 dp;
            // otherwise it wraps its content (-2 is wrap_content).
            if (TextUtils.isEmpty(listSingleGoods.personalLabel) && TextUtils.isEmpty(listSingleGoods.brandShopEntranceName)) {
                this.mGoodsTitleView.getLayoutParams().height = DensityUtils.dpToPx(87.0f);
            } else {
                this.mGoodsTitleView.getLayoutParams().height = -2;
            }
            // Stored before showAddCart runs, because showAddCart reads this field.
            this.mSingleGoods = listSingleGoods;
            this.mGoodsTitleView.setData(listSingleGoods, GoodsTitleNewView.TitleType.TITLE_WITH_NUM_LABEL);
            this.mGoodsPriceLabelView.setVisibility(View.VISIBLE);
            // The price row is passed the screen width minus 160 dp.
            this.mGoodsPriceLabelView.setData(this.mSingleGoods, DensityUtils.getScreenWidth() - DensityUtils.dipToPx(160));
            if (TextUtils.isEmpty(listSingleGoods.personalLabel)) {
                this.mTvLabel.setVisibility(View.GONE);
            } else {
                this.mTvLabel.setVisibility(View.VISIBLE);
                this.mTvLabel.setText(listSingleGoods.personalLabel);
            }
            if (TextUtils.isEmpty(listSingleGoods.brandShopEntranceName)) {
                this.mGoodsShopView.setVisibility(View.GONE);
            } else {
                this.mGoodsShopView.setVisibility(View.VISIBLE);
                this.mGoodsShopView.setShopName(listSingleGoods, this.mShopBrandEntranceListener);
            }
            // Runs even when the shop name is empty and the shop view is hidden.
            this.mGoodsShopView.setSimilarData(listSingleGoods, this.mShopBrandEntranceListener);
            showAddCart();
        }
    }

    public void setShopBrandEntranceListener(TwoGoodsWithActionView.ShopBrandEntranceListener listener) {
        this.mShopBrandEntranceListener = listener;
    }
}
