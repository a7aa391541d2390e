/*
 * Hosts a full-screen video content page for one goods item, with a purchase bar below it.
 * onCreate reads goods detail and SKU data from the intent, places a VideoContentFragment and
 * fills the bottom bar. When no goods detail came in, onRequestData loads it and then rebuilds the
 * fragment, the SKU state and the bar. setBottomBarVisible slides the bar in or out, and the page
 * id reported for statistics is the goods id fixed at launch.
 */
package com.quanoto.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.sobiz.R;
import com.quanoto.bottombuy.view.SimpleBottomBuyView;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.callback3.RequestDataListener;
import goodsdetail.GoodsDetailNetManager;
import app.log2.IntentExtras;
import app.sku.SkuButtonManager;
import app.util.GzipUtils;
import app.util.StringHelper;

public class VideoContentActivity extends BaseActivity implements RequestDataListener {

    /**
     * Static, so a second instance overwrites the first one's values. getStatisticPageID and
     * refresh loads read this instance's mPageGoodsId.
     */
    public static String sGoodsId;
    public static String sSelectedVideoId;
    public SkuDataModel mSkuDataModel;
    public SimpleBottomBuyView mBottomBar;
    private boolean mBottomIsShow = false;
    public GoodsDetail mGoodsDetail;
    private Animation slideFromBottom;
    private Animation slideOutFromBottom;
    public int mFromHashCode;
    public boolean isNeedAutoPlayWhen4G = true;
    private SkuButtonManager mSkuProcessor = new SkuButtonManager();
    /**
     * Selected SKU id carried into the next goods-detail refresh; it is cleared when the loaded
     * goods changes.
     */
    private String mCarrySkuId;
    /**
     * Set when the loaded goods differs from mGoodsId, so the next notify clears the selection;
     * reset right after.
     */
    private boolean mNeedClearSelectedSku;
    /**
     * Goods id the SKU state currently belongs to, compared against each loaded detail.
     */
    private String mGoodsId;
    private String mPageGoodsId;
    /**
     * Runs the delayed detail request; its pending callbacks are removed in onDestroy.
     */
    private Handler mHandler = new Handler();

    private void initIntentArg() {
        Intent intent = getIntent();
        sGoodsId = IntentExtras.getStringExtra(intent, "intent_arg_goods_id");
        sSelectedVideoId = IntentExtras.getStringExtra(intent, "intent_select_video_id");
        // The first exception inside this try ends reading, keeping only the fields already
        // assigned, and the method goes on with the goods id step below.
        try {
            mGoodsDetail = (GoodsDetail) intent.getSerializableExtra("intent_arg_goods_detail");
            String json = null;
            // Gzipped bytes take precedence over the plain string extra, and an empty or missing
            // JSON falls back to the serialized SKU model.
            if (intent.hasExtra("intent_arg_sku_string_zip")) {
                byte[] bytes = intent.getByteArrayExtra("intent_arg_sku_string_zip");
                json = GzipUtils.decompressToString(bytes);
            } else {
                json = intent.getStringExtra("intent_arg_sku_string");
            }
            if (StringHelper.isNotEmpty(json)) {
                mSkuDataModel = JSON.parseObject(json, SkuDataModel.class);
            } else {
                mSkuDataModel = (SkuDataModel) intent.getSerializableExtra("intent_arg_sku_data");
            }
            // Fills whichever model is missing from the other: a lone SKU model supplies the goods
            // detail, and a missing SKU model is built from the goods detail even when that is
            // null. When both exist, neither is touched.
            if (mGoodsDetail == null && mSkuDataModel != null) {
                mGoodsDetail = mSkuDataModel.goodsDetail;
            } else if (mSkuDataModel == null) {
                mSkuDataModel = new SkuDataModel();
                mSkuDataModel.notifyByGoodsDetail(mGoodsDetail);
            }
            mFromHashCode = intent.getIntExtra("intent_arg_hash_code", 0);
        } catch (Throwable e) {

        }
        // A goods detail's own id overrides the intent's id, and the result is fixed in
        // mPageGoodsId for refreshes and statistics.
        if (mGoodsDetail != null) {
            sGoodsId = String.valueOf(mGoodsDetail.goodsId);
        }
        mPageGoodsId = sGoodsId;
        isNeedAutoPlayWhen4G = true;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations removes the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Without an intent there is nothing to show, so the activity closes before any view is
        // set.
        if (getIntent() == null) {
            finish();
            return;
        }
        initIntentArg();
        setContentView(R.layout.activity_video_content);
        setSwipeBackEnable(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.video_content_container, VideoContentFragment.newInstance(sGoodsId, mSkuDataModel)).commit();
        mBottomBar = (SimpleBottomBuyView) findViewById(R.id.bottom_bar);
        mBottomBar.setData(mGoodsDetail, mSkuDataModel, mFromHashCode, this);
        // Only a missing goods detail triggers the first load, and that load runs with no delay
        // because there is no detail to read delayRefreshMs from.
        if (mGoodsDetail != null) {
            mGoodsId = String.valueOf(mGoodsDetail.goodsId);
        } else {
            onRequestData(0);
        }
        if (mSkuDataModel != null) {
            mCarrySkuId = mSkuDataModel.findSelectedSkuId();
        }

        slideFromBottom = AnimationUtils.loadAnimation(this, R.anim.push_bottom_bar_from_the_bottom);
        slideOutFromBottom = AnimationUtils.loadAnimation(this, R.anim.hide_bottom_outside_bottom);
        // The bar becomes visible when the slide-in starts and gone when the slide-out ends, so it
        // stays on screen for the whole of either animation.
        slideFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mBottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideOutFromBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mBottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops a pending delayed load so it cannot start after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestData(int which) {
        // The delay is the current detail's delayRefreshMs, or 0 without a detail; the request
        // always uses mPageGoodsId and passes the current businessLabel when a detail exists.
        mHandler.postDelayed(() -> {
            String areaCode = GoodsDetailUtils.getSelectedRegionCode();
            String streetCode = GoodsDetailUtils.getAddressStreetCode();
            GoodsDetailNetManager.loadGoodsDetailDataWithoutSpan(VideoContentActivity.this,
                    mPageGoodsId, 1, "", "", areaCode, streetCode,
                    0, "", "", 0, true, mGoodsDetail == null ? null : mGoodsDetail.businessLabel, null, false, new CallbackHolder.Callback2<GoodsDetail>() {

                        @Override
                        public void onSuccess(GoodsDetail data) {
                            // Results that arrive after the activity is gone are ignored.
                            if (!activityIsAlive()) {
                                return;
                            }
                            VideoContentActivity.this.mGoodsDetail = data;
                            if (!activityIsAlive()) {
                                return;
                            }
                            // The fragment is replaced by a new instance for the page goods id and
                            // the current SKU model.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.video_content_container,
                                            VideoContentFragment.newInstance(mPageGoodsId, mSkuDataModel))
                                    .commit();

                            if (mSkuDataModel != null) {
                                // When the loaded goods id differs from mGoodsId, SKU and
                                // insurance state are reset and the old selection dropped. For
                                // example, mGoodsId is null after a launch without a detail, so a
                                // loaded id of 200 compares unequal, the selection is cleared and
                                // mGoodsId becomes 200.
                                if (mGoodsDetail != null && !TextUtils.equals(mGoodsId, String.valueOf(mGoodsDetail.goodsId))) {
                                    mNeedClearSelectedSku = true;
                                    mCarrySkuId = null;
                                    mSkuDataModel.skuHasInit = false;
                                    mSkuDataModel.insuranceDataModel.insuranceHasInit = false;
                                    mSkuProcessor.clearButtons();
                                    mGoodsId = String.valueOf(mGoodsDetail.goodsId);
                                }
                                // The SKU model is updated from the new detail first, and only
                                // then are the buttons rebuilt from it and the selected id
                                // captured for the next refresh, so this order must hold.
                                mSkuDataModel.notifyGoodsDetailBySelectedSkuId(mGoodsDetail, mNeedClearSelectedSku, mCarrySkuId);
                                mNeedClearSelectedSku = false;
                                mSkuProcessor.initButtons(VideoContentActivity.this, mSkuDataModel);
                                mCarrySkuId = mSkuDataModel.findSelectedSkuId();
                                mBottomBar.setData(mGoodsDetail, mSkuDataModel, mFromHashCode, VideoContentActivity.this);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg
                        ) {

                        }
                    });
        }, mGoodsDetail != null ? mGoodsDetail.delayRefreshMs : 0L);
    }

    public void setBottomBarVisible(boolean isShow) {
        // A call that asks for the current state is ignored; since the flag starts false, a first
        // hide request does nothing.
        if (mBottomIsShow == isShow) {
            return;
        }
        if (isShow) {
            mBottomBar.startAnimation(slideFromBottom);
        } else {
            mBottomBar.startAnimation(slideOutFromBottom);
        }
        mBottomIsShow = isShow;
    }

    @Override
    public String getStatisticPageID() {
        return mPageGoodsId;
    }

    @Override
    public String getStatisticPageType() {
        return "communityVedioContentPage";
    }
}
