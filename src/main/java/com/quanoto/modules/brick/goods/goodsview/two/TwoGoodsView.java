/*
 * Lays out one goods card: an image with corner labels, a title, a price row and an optional label
 * row holding a personal label and a shop entry. setData edits the passed model, then setViews
 * pushes it into child views that initViews finds once in the inflated layout. The label
 * container's visibility is decided by several steps in order, each able to reverse an earlier
 * one.
 */
package com.quanoto.modules.brick.goods.goodsview.two;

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
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsShopView;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleNewView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.bradelor.shape.ShapeTextView;

import app.util.DensityUtils;

public class TwoGoodsView extends LinearLayout {
    private GoodsImageLabelNewView mImageLabelView;
    private TextView mAdvTag;
    private ShapeTextView mTvLabel;
    private View mViewLabelContainer;
    private GoodsPriceLabelNewView mPriceView;
    private GoodsShopView mGoodsShopView;
    private GoodsTitleNewView mTitleView;
    private TwoGoodsWithActionView.ShopBrandEntranceListener mShopBrandEntranceListener;

    public TwoGoodsView(Context context) {
        this(context, null);
    }

    public TwoGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.xv, this);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, DensityUtils.scaleInt(5));
        this.mImageLabelView = (GoodsImageLabelNewView) findViewById(R.id.b1u);
        this.mTitleView = (GoodsTitleNewView) findViewById(R.id.b1w);
        this.mPriceView = (GoodsPriceLabelNewView) findViewById(R.id.b1v);
        this.mTvLabel = (ShapeTextView) findViewById(R.id.actual_pay_amount_tv);
        this.mGoodsShopView = (GoodsShopView) findViewById(R.id.c1d);
        this.mViewLabelContainer = findViewById(R.id.t7);
        this.mAdvTag = findViewById(R.id.b63);
    }

    public void setShopBrandEntranceListener(TwoGoodsWithActionView.ShopBrandEntranceListener listener) {
    }

    /**
     * Mutates the caller's model: the benefit point is always cleared, and when the price is
     * hidden (1) the average price label is cleared too. A null goods leaves the card unchanged.
     */
    public void setData(ListSingleGoods goods, int width, int height) {
        if (goods != null) {
            goods.setBenefitPoint(null);
            if (goods.getPriceHidden() == 1) {
                goods.setAveragePriceLable(null);
            }
            setViews(goods, width, height);
        }
    }

    private void setViews(ListSingleGoods goods, int width, int height) {
        this.mImageLabelView.setData(new GoodsLabelParams(goods, width, height).setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL).setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_FOUR).setDirectlyBelowTag(goods.getDirectlyBelowTag()).setRadius(DensityUtils.dpToPx(4.0f)));
        this.mTitleView.setData(goods, GoodsTitleNewView.TitleType.TITLE_WITH_NUM_LABEL);
        // The price row gets the card width less 10dp; for 495px at density 3 that is 495 - 30 =
        // 465px.
        this.mPriceView.setData(goods, width - DensityUtils.dpToPx(10.0f));
        // Outside waterfall style the container height is set by label count: 2 gives 32dp, 1
        // gives 16dp, and any other count hides it.
        if (!goods.showWaterFallStyle) {
            if (goods.labelCount == 2) {
                this.mViewLabelContainer.setVisibility(View.VISIBLE);
                this.mViewLabelContainer.getLayoutParams().height = DensityUtils.dpToPx(32.0f);
            } else if (goods.labelCount == 1) {
                this.mViewLabelContainer.setVisibility(View.VISIBLE);
                this.mViewLabelContainer.getLayoutParams().height = DensityUtils.dpToPx(16.0f);
            } else {
                this.mViewLabelContainer.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(goods.getAdvertClickUrl())) {
            this.mAdvTag.setVisibility(View.VISIBLE);
        } else {
            this.mAdvTag.setVisibility(View.GONE);
        }
        // The personal label shows only on goods without an advert click URL. Either it or a brand
        // shop name re-shows the container, even if the label-count step hid it.
        if (!TextUtils.isEmpty(goods.personalLabel) && TextUtils.isEmpty(goods.getAdvertClickUrl())) {
            this.mViewLabelContainer.setVisibility(View.VISIBLE);
            this.mTvLabel.setVisibility(View.VISIBLE);
            this.mTvLabel.setText(goods.personalLabel);
        } else {
            this.mTvLabel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(goods.brandShopEntranceName)) {
            this.mViewLabelContainer.setVisibility(View.VISIBLE);
            this.mGoodsShopView.setVisibility(View.VISIBLE);
            this.mGoodsShopView.setShopName(goods, null);
        } else {
            this.mGoodsShopView.setVisibility(View.GONE);
        }
        // In waterfall style the container is hidden only here, when there is neither a personal
        // label nor a shop name; otherwise it keeps the visibility set above or left from a
        // previous bind.
        if (goods.showWaterFallStyle && TextUtils.isEmpty(goods.personalLabel) && TextUtils.isEmpty(goods.brandShopEntranceName)) {
            this.mViewLabelContainer.setVisibility(View.GONE);
        }
        this.mGoodsShopView.setSimilarData(goods, null);
    }
}
