/*
 * Grey bottom strip for goods that are off-shelf, out of stock in the chosen area or not
 * deliverable there. It also prepares a recommended-goods popup. setData filters out cases handled
 * elsewhere and picks a message. It starts one of two recommendation requests and stores its
 * arguments so the popup can call setData again. The strip stays hidden until the request returns.
 * A list of two or more items binds the popup and shows the strip; a failure binds an empty popup
 * and also shows it. On the first page display, a reply within two seconds also opens the popup
 * automatically.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.goodsdetail.model.DeliveryRecommendModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.brick.component.CallbackHolder;

import goodsdetail.GoodsDetailNetManager;
import app.popup2.OutOfStockPopup;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.List;

/**
 * 商品下架、缺货或不可配送时底部显示的提示View
 */
public class BottomTipView extends LinearLayout {
    /**
     * Holds a prefix and a suffix, which are passed to the popup together with the goods.
     */
    private DetailEllipsisTextView mTipTv;
    /**
     * Created lazily on the first bind and reused for later requests.
     */
    private OutOfStockPopup mPopWindow;
    /**
     * Set by whichever request started last and handed to the popup as its mode.
     */
    private int mStatus = 0;//1下架或缺货，2不支持配送

    /**
     * These three fields keep the last accepted setData arguments, so the popup's refresh callback
     * can repeat that call.
     */
    private GoodsDetail mGoodsDetail;
    private boolean mFirstShowPage;
    private int mBottomBuyViewHeight;

    public BottomTipView(Context context) {
        this(context, null);
    }

    public BottomTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.bottom_tip_view, this);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(42)));
        setBackgroundColor(0xffededed);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
        setVisibility(GONE);
        mTipTv = findViewById(R.id.title_view_9);

        // Tapping the strip asks to open the popup; before any data is bound it only makes the
        // strip visible.
        setOnClickListener(v -> showRecommendGoodsFloat(true));
    }

    private void requestNoStoreData(long commodityId, boolean auto) {
        mStatus = 1;
        final long timeStart = System.currentTimeMillis();
        GoodsDetailNetManager.loadInvalidRecommendGoods(commodityId, new CallbackHolder.Callback2<RecommendGoods>() {
            @Override
            public void onSuccess(RecommendGoods response) {
                // Ignores replies that arrive after the hosting activity has ended.
                if (!ActivityStack.isActivityAlive(getContext())) {
                    return;
                }
                if (response == null || ListUtils.isEmptyCollection(response.list)) {
                    setVisibility(GONE);
                } else {
                    // A single recommendation is not enough for the popup, so the strip stays
                    // hidden.
                    if (response.list.size() < 2) {
                        setVisibility(GONE);
                        return;
                    }
                    bindDataToPopWindow(response.list);
                    final long timeEnd = System.currentTimeMillis();
                    int spaceMills = 2000;
                    // True when the reply took at most 2000 ms. For example, a 1500 ms reply opens
                    // the popup when auto is set, and a 2500 ms reply only shows the strip.
                    boolean overMills = timeEnd - timeStart <= spaceMills;
                    showRecommendGoodsFloat(overMills && auto);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure the popup is still bound, with no goods, so tapping the strip can
                // open it.
                bindDataToPopWindow(null);
                setVisibility(VISIBLE);
            }
        });
    }

    private void requestNoDeliveryData(long commodityId, boolean auto) {
        // Same flow as requestNoStoreData, but it uses the delivery-recommend endpoint and reads
        // goodsList.
        mStatus = 2;
        final long timeStart = System.currentTimeMillis();
        GoodsDetailNetManager.loadDeliveryRecommend(commodityId, new CallbackHolder.Callback2<DeliveryRecommendModel>() {

            @Override
            public void onSuccess(DeliveryRecommendModel response) {
                if (!ActivityStack.isActivityAlive(getContext())) {
                    return;
                }
                if (response == null || ListUtils.isEmptyCollection(response.goodsList)) {
                    setVisibility(GONE);
                } else {
                    if (response.goodsList.size() < 2) {
                        setVisibility(GONE);
                        return;
                    }
                    bindDataToPopWindow(response.goodsList);
                    final long timeEnd = System.currentTimeMillis();
                    int spaceMills = 2000;
                    boolean overMills = timeEnd - timeStart <= spaceMills;
                    showRecommendGoodsFloat(overMills && auto);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                bindDataToPopWindow(null);
                setVisibility(VISIBLE);
            }
        });
    }

    private void bindDataToPopWindow(List<RecommendSingleGoods> goods) {
        if (mPopWindow == null) {
            mPopWindow = new OutOfStockPopup(getContext());
        }
        // The callback re-runs setData with the stored goods detail, page flag and bottom buy view
        // height, so the popup can refresh this strip.
        mPopWindow.setData(mTipTv.getPrefix(), mTipTv.getSuffix(), mGoodsDetail.goodsId, goods, mStatus,
                () -> setData(mGoodsDetail, mFirstShowPage, mBottomBuyViewHeight),
                mBottomBuyViewHeight);
    }

    /**
     * 显示推荐商品弹窗
     *
     * @param autoShow 是否自动展开推荐商品弹窗
     */
    private void showRecommendGoodsFloat(boolean autoShow) {
        if (autoShow) {
            // Does not open a second time while the popup is already showing.
            if (mPopWindow != null && !mPopWindow.isShowing()) {
                mPopWindow.showAtLocation(BottomTipView.this, Gravity.TOP, 0, 0);
            }
        }

        // Both the tap path and the auto path end with the strip visible.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public boolean setData(GoodsDetail goodsDetail, boolean firstShowPage, int bottomBuyViewHeight) {
        setVisibility(GONE);
        if (goodsDetail == null) {
            setVisibility(GONE);
            return false;
        }
        // Goods with an above-amount-limit description belong to BottomAboveAmountLimitView, so
        // this strip stays hidden.
        if (goodsDetail.aboveAmountLimitDesc != null) {
            setVisibility(GONE);
            return false;
        }
        final Not4SaleGoodsItem not4SaleGoodsItem = goodsDetail.not4SaleGoodsItem;
        if (not4SaleGoodsItem != null && not4SaleGoodsItem.getIsNot4SaleGoods() == 1) {
            setVisibility(GONE);
            return false;
        }
        // Deposit goods are handled by BottomNoDeliveryView and BottomAboveAmountLimitView
        // instead.
        if (goodsDetail.isDepositGoods()) {
            setVisibility(GONE);
            return false;
        }
        final SplitWarehouseStoreView splitWarehouseStoreView = goodsDetail.splitWarehouseStoreView;
        if (splitWarehouseStoreView == null) {
            setVisibility(GONE);
            return false;
        }
        // Stored before the request starts, because the callbacks and the refresh lambda read
        // these fields.
        mGoodsDetail = goodsDetail;
        mFirstShowPage = firstShowPage;
        mBottomBuyViewHeight = bottomBuyViewHeight;

        final int storeStatus = splitWarehouseStoreView.storeStatus;
        // Any online status other than 1 counts as off-shelf, and this check comes before the
        // store status.
        boolean isNoOnLineStatus = (1 != goodsDetail.onlineStatus);
        String prefix = "", suffix = "";
        if (isNoOnLineStatus) {
            //未上架
            requestNoStoreData(mGoodsDetail.goodsId, firstShowPage);
            prefix = "该商品已下架，";
        } else if (storeStatus == 0 || storeStatus == 3) {
            requestNoStoreData(mGoodsDetail.goodsId, firstShowPage);
            prefix = "所选地区暂时缺货，";
        } else if (storeStatus == 2) {
            //不可配送
            requestNoDeliveryData(mGoodsDetail.goodsId, firstShowPage);
            prefix = "所选地区不支持配送，";
        } else {
            return false;
        }
        final SplitWarehouseStoreView currentStoreView = mGoodsDetail.splitWarehouseStoreView;
        if (currentStoreView != null) {
            // Server hint text replaces both parts only when prefix and suffix are both non-empty;
            // otherwise the built-in prefix stays and the default suffix is used.
            if (StringHelper.isNotEmpty(currentStoreView.hintPrefix467) && StringHelper.isNotEmpty(currentStoreView.hintSuffix467)) {
                prefix = currentStoreView.hintPrefix467;
                suffix = currentStoreView.hintSuffix467;
            } else {
                suffix = "先看看别的吧";
            }
        } else {
            suffix = "先看看别的吧";
        }
        mTipTv.setText(prefix, suffix);

        return true;
    }

    public interface RefreshCallback {
        void onRefresh();
    }
}
