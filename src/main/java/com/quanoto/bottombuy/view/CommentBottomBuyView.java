/*
 * A vertical layout that shows a goods item's bottom purchase bar, plus a stock-status text line
 * and a no-delivery banner. setData must run first: it builds the SkuDataModel and GoodsDetail
 * from optional SKU JSON, creates a ComponentPresenter, then either renders at once or fetches the
 * detail through onRequestData. onRequestData posts a delayed network load on the view's Handler.
 * On success it replaces the detail, updates the SKU model and buttons, sends the model as Gson
 * JSON to the DataListener, then redraws all three areas. The presenter is destroyed on detach and
 * rebuilt on reattach.
 */
package com.quanoto.bottombuy.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sku.SkuButtonManager;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.goodsdetail.widget.BottomNoDeliveryView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.util.ActivityStack;
import app.util.StringHelper;

import listener.DataListener;

import app.callback3.RequestDataListener;

import goodsdetail.GoodsDetailNetManager;

import app.ultron.presenter.ComponentPresenter;

public class CommentBottomBuyView extends LinearLayout implements RequestDataListener {
    private TextView mNoStoreText;
    private BottomNoDeliveryView mNoDeliveryView;
    private BottomBuyView422 mBottomBuyView;
    private LoadingView mLoadingView;
    private String mGoodsId;
    private GoodsDetail mGoodsDetail;
    private SkuButtonManager mSkuProcessor = new SkuButtonManager();
    private SkuDataModel mSkuDataModel;

    private DataListener mOnDataListener;
    private ComponentPresenter mUltronHelper;
    /**
     * True only after onDetachedFromWindow destroyed the presenter; onAttachedToWindow rebuilds it
     * only then, and setData skips destroying it again.
     */
    private boolean mUltronDestroyed;
    /**
     * Every delayed request is posted to this one Handler, so onDetachedFromWindow can cancel all
     * of them with a single call.
     */
    private Handler mHandler = new Handler();
    public CommentBottomBuyView(Context context) {
        this(context, null);
    }

    public CommentBottomBuyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentBottomBuyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is attached to this view, and the three lookups below depend on the ids it
        // contains.
        inflate(getContext(), R.layout.comment_detail_botoom_buy, this);
        setOrientation(VERTICAL);
        mNoStoreText = (TextView) findViewById(R.id.no_store_text_view);
        mNoDeliveryView = (BottomNoDeliveryView) findViewById(R.id.no_delivery_view);
        mBottomBuyView = (BottomBuyView422) findViewById(R.id.detail_bottom_buy_view);
    }

    /**
     * The presenter is refreshed with the detail's dx before the bar gets it. This view is passed
     * as the RequestDataListener so the bar can ask for a reload. mSkuDataModel and mUltronHelper
     * must already be set by setData.
     */
    private void setBottomBuy() {
        if (mGoodsDetail != null) {
            mUltronHelper.refresh(mGoodsDetail.dx);
        }
        mBottomBuyView.setData(mGoodsDetail, mSkuDataModel, null, null, this, mOnDataListener, 2, mUltronHelper);
    }

    /**
     * Deposit goods get the banner filled from the detail, and all other goods hide it. With no
     * detail, the current visibility is left unchanged.
     */
    private void setNoDelivery() {
        if (mGoodsDetail == null) {
            return;
        }
        if (mGoodsDetail.isDepositGoods()) {
            mNoDeliveryView.setData(mGoodsDetail);
        } else {
            mNoDeliveryView.setVisibility(GONE);
        }
    }

    /**
     * The checks run in a fixed order: deposit goods hide the text, then offline status
     * (onlineStatus 0) wins over any stock state. For example, storeStatus 3 on an online item
     * shows the sold-out message. With no splitWarehouseStoreView the text is left as it was.
     */
    private void setNoStore() {
        if (mGoodsDetail == null) {
            return;
        }
        if (mGoodsDetail.isDepositGoods()) {
            mNoStoreText.setVisibility(GONE);
        } else {
            if (mGoodsDetail.onlineStatus == 0) {
                mNoStoreText.setText("商品已下架，请看看其他商品吧~");
                mNoStoreText.setVisibility(VISIBLE);
                return;
            }
            if (mGoodsDetail.splitWarehouseStoreView != null) {
                int storeStatus = mGoodsDetail.splitWarehouseStoreView.storeStatus;
                // 2: region not deliverable, 1: in stock, anything else: sold out
                if (storeStatus == 2) {
                    mNoStoreText.setText("所选地区不支持配送，请看看其他商品吧~");
                    mNoStoreText.setVisibility(VISIBLE);
                    return;
                } else if (storeStatus != 1) {
                    mNoStoreText.setText("商品售空啦，小助手在疯狂补货中~");
                    mNoStoreText.setVisibility(VISIBLE);
                } else {
                    mNoStoreText.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mUltronDestroyed) {
            // The cast throws if the view's context is not a BaseActivity.
            mUltronHelper = new ComponentPresenter((BaseActivity) getContext(), "detail");
            mUltronDestroyed = false;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops any pending delayed request so it cannot fire after detach; the presenter is
        // destroyed too, and a new one is created on reattach.
        mHandler.removeCallbacksAndMessages(null);
        if (mUltronHelper != null) {
            mUltronHelper.destroy();
            mUltronDestroyed = true;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onRequestData(int delayMillis) {
        // 请求网络最新数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GoodsDetailNetManager.loadGoodsDetailDataWithoutSpan(getContext(), mGoodsId, 1, "",
                        "", GoodsDetailUtils.getSelectedRegionCode(),
                        GoodsDetailUtils.getAddressStreetCode(), 0, "", "", 0, true,
                        mGoodsDetail != null ? mGoodsDetail.businessLabel : null, null, false, new CallbackHolder.Callback2<GoodsDetail>() {
                            @Override
                            public void onSuccess(GoodsDetail goodsDetail) {
                                // The callback can arrive after the hosting activity has gone, so
                                // the view is left untouched then.
                                if (!ActivityStack.isActivityAlive(getContext())) {
                                    return;
                                }
                                mLoadingView.setVisibility(GONE);
                                // The detail is stored and the SKU model updated before the
                                // buttons and the listener run, so both see the new data.
                                // setBottomBuy runs last, after the text and banner.
                                mGoodsDetail = goodsDetail;
                                mSkuDataModel.notifyByGoodsDetail(mGoodsDetail, false);
                                mSkuProcessor.initButtons(getContext(), mSkuDataModel);
                                if (mOnDataListener != null) {
                                    mOnDataListener.onDataChanged(new Gson().toJson(mSkuDataModel));
                                }
                                setNoStore();
                                setNoDelivery();
                                setBottomBuy();
                            }

                            @Override
                            public void onFail(int code, String ex) {
                                if (!ActivityStack.isActivityAlive(getContext())) {
                                    return;
                                }
                                // The no-network state offers a retry, which the listener set in
                                // setData routes to onRequestData(0).
                                mLoadingView.noNetworkShow();
                            }
                        });
            }
        }, mGoodsDetail != null ? mGoodsDetail.delayRefreshMs : 0L);
    }

    public void setData(String goodsId, String skuDmData, LoadingView loadingView, DataListener dataListener) {
        // A blank goodsId or a null loadingView makes the whole call a no-op, keeping every
        // earlier state.
        if (StringHelper.isBlank(goodsId) || loadingView == null) {
            return;
        }
        if (StringHelper.isNotEmpty(goodsId)) {
            mGoodsId = goodsId;
        }
        if (StringHelper.isNotEmpty(skuDmData)) {
            // The parsed model's goodsDetail becomes the current detail and may itself be null.
            mSkuDataModel = JSON.parseObject(skuDmData, SkuDataModel.class);
            mGoodsDetail = mSkuDataModel.goodsDetail;
        } else {
            // Without SKU data a fresh model is used and the detail cleared, which forces the
            // network load below.
            mSkuDataModel = new SkuDataModel();
            mGoodsDetail = null;
        }
        mLoadingView = loadingView;
        mLoadingView.setOnNetWrongRefreshListener(() -> onRequestData(0));
        mOnDataListener = dataListener;
        // A live presenter is destroyed before it is replaced. One already destroyed on detach is
        // not destroyed twice.
        if (mUltronHelper != null && !mUltronDestroyed) {
            mUltronHelper.destroy();
        }
        mUltronHelper = new ComponentPresenter((BaseActivity) getContext(), "detail");
        mUltronDestroyed = false;
        if (mGoodsDetail != null) {
            setNoStore();
            setNoDelivery();
            setBottomBuy();
        } else {
            // No detail means onRequestData posts its load with a delay of 0.
            onRequestData(0);
        }
    }

}
