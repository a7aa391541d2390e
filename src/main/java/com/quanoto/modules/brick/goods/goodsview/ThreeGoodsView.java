/*
 * Renders one goods cell in a three-per-row layout: an image with labels, a GoodsTitleView title,
 * and either a plain or a double price view. setData strips several display fields from the model,
 * stores it and binds every child through setViews. A click reads the stored model to open the
 * product page, then notifies the optional OnGoodsClickListener. Until a non-null model is bound,
 * clicks do nothing.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.reconstruction.brand.model.CommonSearchModuleSingleGoodsInfo;
import com.quanoto.modules.search.reconstruction.widget.viewholderinneritem.SearchInnerDoublePriceTwoEachLineView;

import router.RouterInitializer;

public class ThreeGoodsView extends LinearLayout implements View.OnClickListener {

    private GoodsImageLabelView mImageLabelView;
    private GoodsTitleView mTitleView;
    private GoodsPriceView mPriceView;
    private SearchInnerDoublePriceTwoEachLineView mDoublePriceView;

    private ListSingleGoods mData;
    private OnGoodsClickListener mClickListener;

    public ThreeGoodsView(Context context) {
        this(context, null);
    }

    public ThreeGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // The whole cell is the click target, so taps anywhere reach onClick below.
        setOnClickListener(this);
    }

    public ThreeGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
        setOnClickListener(this);
    }

    private void initViews() {
        inflate(getContext(), R.layout.three_goods_view, this);
        setOrientation(VERTICAL);
        mImageLabelView = (GoodsImageLabelView) findViewById(R.id.three_goods_image_iv);
        mTitleView = (GoodsTitleView) findViewById(R.id.three_goods_title_view);
        mPriceView = (GoodsPriceView) findViewById(R.id.three_goods_price_view);
        mDoublePriceView = (SearchInnerDoublePriceTwoEachLineView) findViewById(R.id.goods_double_price_view);
        // Configured once at inflation, because the same view is reused for every bind.
        mDoublePriceView.setThreeEachLineMode();
    }

    public void setClickListener(OnGoodsClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    private void setViews(CommonSearchModuleSingleGoodsInfo data, int pos, int position) {
        // The model is passed as ListSingleGoods, so the image shows with the ONE_DIVIDE_THREE
        // upper-left type. Border, icon, badge, price, below-tag and label text are all switched
        // off.
        mImageLabelView.setData(new GoodsLabelParams(data, pos, position)
                .setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL)
                .setShowBorder(false)
                .setUpLeftType(GoodsImageLabelView.UpLeftType.ONE_DIVIDE_THREE)
                .setShowIcon(false)
                .setShowBadge(false)
                .setDirectlyBelowTag(null)
                .setShowPrice(false)
                .setLabelText(null));
        // The title is prefixed with the goods-number label through GoodsTitleView's HTML markup.
        mTitleView.setData(data, GoodsTitleView.TitleType.TITLE_WITH_NUM_LABEL);
        // A present showPriceVO selects the double price view; otherwise GoodsPriceView is used
        // with mode 3. The other view is hidden, so a reused cell never shows both.
        if (data.getShowPriceVO() != null) {
            mPriceView.setVisibility(GONE);
            mDoublePriceView.setVisibility(VISIBLE);
            mDoublePriceView.setPriceData(data.getShowPriceVO());
        } else {
            mPriceView.setVisibility(VISIBLE);
            mDoublePriceView.setVisibility(GONE);
            mPriceView.setPrice(data, 3);
        }
    }

    @Override
    public void onClick(View v) {
        if (mData == null) {
            return;
        }
        // The extras let the product page show the image, title, price and image size from this
        // cell before its own data loads.
        RouterInitializer.createRouter(getContext())
                .target("productPage")
                .putExtra("goods_id", mData.getGoodsId())
                .putExtra("goods_detail_preload_pic_url", mData.getImgUrl())
                .putExtra("goods_detail_preload_title", mData.getTitle())
                .putExtra("goods_price", mData.getCurrentPrice())
                .putExtra("goods_detail_preload", Boolean.TRUE)
                .putExtra("goods_width", mImageLabelView.getImageWidth())
                .putExtra("goods_height", mImageLabelView.getImageHeight())
                .start();
        // Runs only when a listener was set, and after navigation has started.
        if (mClickListener != null) {
            mClickListener.onClick();
        }
    }

    public void setData(CommonSearchModuleSingleGoodsInfo data, int pos, int position) {
        if (data == null) {
            return;
        }
        // These fields are changed on the caller's object itself, so every other holder of it sees
        // the cleared values. A store status of 2 becomes 0, and other statuses are kept.
        data.setBenefitPoint(null);
        data.setUpleftImgUrl(null);
        if (data.getStoreStatus() == 2) {
            data.setStoreStatus(0);
        }
        data.setColorCardList(null);
        data.setForeNoticePriceInfo(null);
        data.setUpLeftType(0);
        // Stored before binding, so a click during or after setViews routes to this model.
        mData = data;
        setViews(data, pos, position);
    }
}
