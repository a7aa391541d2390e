/*
 * A horizontal goods card for search results that binds a SearchListSingleGoods into an image
 * label view and a GoodsInfoView, and can show a similar-goods layer on long press.
 * setSimilarLayoutDisplayable installs SimilarLayerLongClickListener, which reads and writes this
 * view's public fields; the listener classes close the layer through hideSimilarLayout. While
 * attached, the card listens on the default EventBus and hides its layer when another card posts a
 * GoodsSimilarLayerEvent, so only the layer opened last stays visible.
 */
package com.quanoto.modules.search.widget.one;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;
import com.quanoto.modules.brick.goods.goodsview.two.TwoGoodsWithActionView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.search.model.list.SearchListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.modules.brick.goods.goodsview.AddCartListener;
import com.quanoto.modules.brick.goods.goodsview.GoodsLabelParams;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;

public final class HorizontalSingleGoodsView extends RelativeLayout {
    static {
        ReportUtil.addClassCallTime(1521761739);
    }

    /**
     * Time of this card's last long press, compared with each incoming event; the initial 0 never
     * equals a currentTimeMillis value, so a card never long-pressed hides on every event.
     */
    public long mSimilarTimestamp = 0;

    /**
     * Each callback receives the goods bound by setData; every caller checks for a null listener
     * first.
     */
    public interface SimilarLayerActionListener {
        void onSimilarLayerShow(ListSingleGoods singleGoods);

        void onSimilarActionClick(ListSingleGoods singleGoods);

        void onCollectClick(ListSingleGoods singleGoods);
    }

    public GoodsImageLabelNewView mGoodsImageLabelView;
    private GoodsInfoView mGoodsInfoNewView;
    public View mSimilarLayout;
    public TextView mSimilarLayerTv;
    public TextView mCollectLayerTv;

    public long mGoodsId;
    public String mRefer;
    /**
     * Holds the search goods passed to setData, seen through its ListSingleGoods type; null until
     * setData gets non-null goods.
     */
    public ListSingleGoods mSingleGoods;

    private AddCartListener mAddCartListener;
    /**
     * Only forwarded to the info view inside setData, so it must be set before setData to take
     * effect; the same holds for the add-cart listener.
     */
    private TwoGoodsWithActionView.ShopBrandEntranceListener mshopBrandEntranceListener;

    public HorizontalSingleGoodsView(Context context) {
        this(context, null);
    }

    public HorizontalSingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitView();
        if (isInEditMode()) {
            // 不绘制编辑
        }
    }

    /**
     * 隐藏相似悬层View
     */
    public void hideSimilarLayout() {
        if (mSimilarLayout != null) {
            mSimilarLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events reaching cards off screen and lets the bus drop its
        // reference to the view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(GoodsSimilarLayerEvent event) {
        if (event == null) {
            return;
        }
        // Example: card A long-pressed at 2000 posts 2000; A keeps its layer, while card B holding
        // 0 or an older time hides its own.
        if (event.getTimestamp() != mSimilarTimestamp) {
            hideSimilarLayout();
        }
    }

    public void onInitView() {
        // The casts fail if the layout's views with these ids have other types.
        inflate(getContext(), R.layout.layout_id_10, this);
        mGoodsImageLabelView = (GoodsImageLabelNewView) findViewById(R.id.goods_image_label_view_2);
        mGoodsInfoNewView = (GoodsInfoView) findViewById(R.id.goods_info_new_view);
        mSimilarLayout = findViewById(R.id.similar_layout_2);
        mSimilarLayerTv = findViewById(R.id.similar_layer_tv);
        mCollectLayerTv = findViewById(R.id.collect_layer_tv);
    }

    public void setAddCartListener(AddCartListener listener) {
        mAddCartListener = listener;
    }

    public void setData(SearchListSingleGoods singleGoods, int position) {
        // Null goods leave the previous binding and fields untouched.
        if (singleGoods == null) {
            return;
        }
        // Mutates the caller's goods object: the benefit point is always cleared, and the average
        // price label too when the price is hidden.
        singleGoods.setBenefitPoint(null);
        if (singleGoods.getPriceHidden() == 1) {
            singleGoods.setAveragePriceLable(null);
        }
        mGoodsId = singleGoods.getGoodsId();
        mSingleGoods = singleGoods;

        // The image area here is 140dp square, converted to pixels.
        GoodsLabelParams params = new GoodsLabelParams(singleGoods, DensityUtils.dpToPx(140), DensityUtils.dpToPx(140));
        params.setLabelType(GoodsImageLabelView.LabelType.IMAGE_ALL);
        params.setUpLeftType(GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE);
        params.setShowBorder(true); // keeps the activity stock status (2)
        // the sold-out icon is always shown by GoodsImageLabelNewView
        params.setDirectlyBelowTag(singleGoods.getDirectlyBelowTag());
        params.setShowBadge(true).setShowIcon(true); // directly-below tags of type 4 and 3
        params.setShowPriceTag(true); // benefit point label
        params.setShowPrice(true); // video icon label
        params.setMaxLabelCount(DensityUtils.dpToPxFromFloat(4f)); // read as the image corner radius
        params.showTitle = CollectionUtils.isNotEmpty(singleGoods.colorSkuForAppGoodsList); // colour sku cards
        params.setOffsetX(R.color.horizontal_single_goods_new_view_color_1); // read as the foreground colour resource

        mGoodsImageLabelView.setData(params);

        // The brand listener reaches the info view before it binds the goods, the add-cart
        // listener after.
        mGoodsInfoNewView.setShopBrandEntranceListener(mshopBrandEntranceListener);
        mGoodsInfoNewView.setData(singleGoods);
        mGoodsInfoNewView.setAddCartListener(mAddCartListener);
    }

    public void setRefer(String refer) {
        mRefer = refer;
    }

    public void setShopBrandEntranceListener(TwoGoodsWithActionView.ShopBrandEntranceListener listener) {
        mshopBrandEntranceListener = listener;
    }


    /**
     * 设置相似悬层控件是否可以显示
     */
    public void setSimilarLayoutDisplayable(boolean displayable, SimilarLayerActionListener listener) {
        // Disabling removes the long-press handler and closes a layer that may be open.
        if (!displayable) {
            setOnLongClickListener(null);
            hideSimilarLayout();
            return;
        }
        // A fresh handler is made on each call, capturing the given listener, which may be null.
        setOnLongClickListener(new SimilarLayerLongClickListener(this, listener));
    }
}
