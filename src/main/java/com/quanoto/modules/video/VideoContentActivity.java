/*
 * Shows full-screen video content for one goods item over a buy bar, and refreshes the goods
 * detail whenever a sale phase begins or ends. onCreate reads the goods id, detail and SKU data
 * from the intent, builds a VideoContentFragment and the bottom bar from them, then calls
 * setCountDown. setCountDown posts delayed calls to getGoodsDetailFromNet on mHandler. Each
 * successful fetch rebuilds the fragment and bar and calls setCountDown again, so the timers
 * repeat until no future boundary is left. onDestroy drops every pending timer.
 */
package com.quanoto.modules.video;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.modules.bottombuy.SimpleBottomBuyView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.buy.sku.SkuProcessor;
import com.quanoto.modules.buy.model.SkuDataModel;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;

public class VideoContentActivity extends BaseActivity {
    public static final String INTENT_ARG_GOODS_ID = "intent_arg_goods_id";
    public static final String INTENT_ARG_GOODS_DETAIL = "intent_arg_goods_detail";
    public static final String INTENT_ARG_SKU_DATA = "intent_arg_sku_data";
    public static final String INTENT_ARG_HASH_CODE = "intent_arg_hash_code";

    /**
     * Static, so the last created instance's goods id is what other code reading this field sees.
     */
    public static String sSelectedVideoId;
    public static String sGoodsId;

    /**
     * Public and reset to true by initIntentArg on each creation.
     */
    public boolean isNeedAutoPlayWhen4G = true;
    /**
     * Tracks the state the bar was last animated to; it starts false, so a first
     * setBottomBarVisible(false) starts no animation.
     */
    private boolean mBottomIsShow = false;
    private Animation slideFromBottom;
    private Animation slideOutFromBottom;

    public SimpleBottomBuyView mBottomBar;

    public GoodsDetail mGoodsDetail;
    public SkuDataModel mSkuDataModel;
    /**
     * Stays 0 when the intent carries no hash code.
     */
    public int mFromHashCode;

    private SkuProcessor mSkuProcessor = new SkuProcessor();
    /**
     * Set when a refetched detail has a different goods id; consumed once by
     * notifyGoodsDetailBySelectedSkuId and then cleared.
     */
    private boolean mNeedClearSelectedSku;
    /**
     * Goods id of the detail currently shown, compared against each refetched detail to detect a
     * change of goods.
     */
    private String mGoodsId;
    /**
     * Goods id fixed at creation; every refetch uses it, even after mGoodsId changes.
     */
    private String mPageGoodsId;
    /**
     * SKU id carried into the next SKU refresh so the selection survives a refetch, or null after
     * a change of goods.
     */
    private String mCarrySkuId;

    /**
     * Created with the no-argument constructor, so the posted refreshes run on the thread that
     * built the activity.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen is set before the content view is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Must run before the fragment and bottom bar are built, since both use the goods id and
        // detail it reads.
        initIntentArg();
        setContentView(R.layout.df);
        setSwipeBackEnable(false);

        // The fragment gets sGoodsId and the detail from the intent, which may be null if no
        // detail was passed.
        getSupportFragmentManager().beginTransaction().b(R.id.a4j, VideoContentFragment.newInstance(sGoodsId, mGoodsDetail)).commit();

        mBottomBar = (SimpleBottomBuyView) findViewById(R.id.a4k);
        mBottomBar.setShowStatus(mGoodsDetail, mSkuDataModel, mFromHashCode);

        slideFromBottom = AnimationUtils.loadAnimation(this, R.anim.be);
        slideOutFromBottom = AnimationUtils.loadAnimation(this, R.anim.bn);
        // The bar is made visible when the slide-in starts, so the animation can be seen.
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
        // The bar is only set GONE once the slide-out has finished, so it stays visible while
        // animating out.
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

        setCountDown();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending callback keeps a scheduled getGoodsDetailFromNet from firing
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initIntentArg() {
        sGoodsId = getIntent().getStringExtra(INTENT_ARG_GOODS_ID);
        // If reading an extra throws, the extras after it are skipped and their fields keep their
        // defaults (null or 0).
        try {
            mGoodsDetail = (GoodsDetail) getIntent().getSerializableExtra(INTENT_ARG_GOODS_DETAIL);
            mSkuDataModel = (SkuDataModel) getIntent().getSerializableExtra(INTENT_ARG_SKU_DATA);
            mFromHashCode = getIntent().getIntExtra(INTENT_ARG_HASH_CODE, 0);
        } catch (Throwable ignore) {
        }
        // An id from the passed detail overrides the plain id extra.
        if (mGoodsDetail != null) {
            sGoodsId = String.valueOf(mGoodsDetail.getGoodsId());
        }
        mPageGoodsId = sGoodsId;
        isNeedAutoPlayWhen4G = true;
    }

    @Override
    public String getStatisticPageType() {
        return "communityVedioContentPage";
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * Only a change of state starts an animation, so repeated calls with the same value do
     * nothing.
     */
    public void setBottomBarVisible(boolean visible) {
        if (mBottomIsShow != visible) {
            if (visible) {
                mBottomBar.startAnimation(slideFromBottom);
            } else {
                mBottomBar.startAnimation(slideOutFromBottom);
            }
            mBottomIsShow = visible;
        }
    }

    /**
     * Schedules one refresh per sale phase from server-adjusted time; the foreshow-price check is
     * independent, while deposit, punctual sale and limited-time purchase are exclusive, so up to
     * two timers can be pending at once.
     */
    private void setCountDown() {
        if (mGoodsDetail != null) {
            mGoodsId = String.valueOf(mGoodsDetail.getGoodsId());
            if (mSkuDataModel != null) {
                mCarrySkuId = mSkuDataModel.getSelectedSkuId();
            }
            // Clears timers from an earlier call so re-running this method does not stack
            // duplicate refreshes.
            mHandler.removeCallbacksAndMessages(null);
            if (mGoodsDetail.getGoodsForeshowPrice() != null) {
                long startTime = mGoodsDetail.getGoodsForeshowPrice().getStartTime();
                long endTime = mGoodsDetail.getGoodsForeshowPrice().endTime;
                // Local time plus the configured server offset, so boundaries are compared on the
                // server clock.
                long current = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                // An end time of 0 means only the start is awaited; otherwise the refresh waits
                // for the end, and a past boundary schedules nothing.
                if (endTime == 0) {
                    if (current < startTime) {
                        mHandler.postDelayed(() -> {
                            getGoodsDetailFromNet();
                        }, startTime - current);
                    }
                } else {
                    if (current < endTime) {
                        mHandler.postDelayed(() -> {
                            getGoodsDetailFromNet();
                        }, endTime - current);
                    }
                }
            }
            if (mGoodsDetail.getDepositPreSale() != null) {
                long depositStartTime = mGoodsDetail.getDepositPreSale().getDepositStartTime();
                long depositEndTime = mGoodsDetail.getDepositPreSale().getDepositEndTime();
                long currentServiceTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                // A refresh at deposit end is only scheduled while inside the deposit window;
                // before it starts nothing is posted.
                if (currentServiceTime >= depositStartTime && currentServiceTime < depositEndTime) {
                    mHandler.postDelayed(() -> {
                        getGoodsDetailFromNet();
                    }, depositEndTime - currentServiceTime);
                }
            } else if (mGoodsDetail.getPunctualitySale() != null) {
                long current = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                long startTime = mGoodsDetail.getPunctualitySale().getStartTime();
                if (startTime > current) {
                    // Aims for ten minutes before the start. With the start 30 minutes away,
                    // remind is 20 minutes, setCountDown runs again then, finds remind at or below
                    // 0, refreshes the bar and schedules the fetch for the start.
                    long remind = startTime - current - 10 * 60 * 1000;
                    if (remind <= 0) {
                        mBottomBar.setShowStatus(mGoodsDetail, mSkuDataModel, mFromHashCode);
                        mHandler.postDelayed(() -> {
                            getGoodsDetailFromNet();
                        }, startTime - current);
                    } else {
                        mHandler.postDelayed(() -> {
                            setCountDown();
                        }, remind);
                    }
                }
            } else if (mGoodsDetail.appLimitedTimePurchaseInfo != null) {
                long current = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
                long startTime = mGoodsDetail.appLimitedTimePurchaseInfo.startTime;
                long endTime = mGoodsDetail.appLimitedTimePurchaseInfo.endTime;
                // Before the start, the refresh waits for the start; during the sale it waits for
                // the end; after the end nothing is posted.
                if (startTime > current) {
                    //限时购未开始倒计时
                    mHandler.postDelayed(() -> {
                        getGoodsDetailFromNet();
                    }, startTime - current);
                } else if (current < endTime) {
                    //限时购进行中倒计时
                    mHandler.postDelayed(() -> {
                        getGoodsDetailFromNet();
                    }, endTime - current);
                }
            }
        }
    }

    /**
     * onFailure does nothing, so a failed fetch ends the timer chain until something calls
     * setCountDown again.
     */
    private void getGoodsDetailFromNet() {
        GoodsDetailNetManager.requestGoodsDetail(VideoContentActivity.this, mPageGoodsId, 1, "", "", GoodsDetailUtils.getSelectedRegionCode(), 0, "", "", 0, false, new RequestCallbacks.RequestCallback2() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(Object data) {
                GoodsDetail goodsDetail = (GoodsDetail) data;
                // The field is replaced before the alive check, even if the activity is no longer
                // usable.
                mGoodsDetail = goodsDetail;
                if (activityIsAlive()) {
                    getSupportFragmentManager().beginTransaction().b(R.id.a4j, VideoContentFragment.newInstance(mPageGoodsId, mGoodsDetail)).commit();
                    if (mGoodsDetail != null) {
                        // A different goods id means the earlier SKU choice no longer applies: the
                        // carried SKU is dropped, SKU and insurance data are marked uninitialised
                        // and the processor is reset.
                        if (!TextUtils.equals(mGoodsId, String.valueOf(mGoodsDetail.getGoodsId()))) {
                            mNeedClearSelectedSku = true;
                            mCarrySkuId = null;
                            if (mSkuDataModel != null) {
                                mSkuDataModel.setSkuHasInit(false);
                                mSkuDataModel.getInsuranceDataModel().setInsuranceHasInit(false);
                            }
                            mSkuProcessor.reset();
                            mGoodsId = String.valueOf(mGoodsDetail.getGoodsId());
                        }
                    }
                    if (mSkuDataModel != null) {
                        // The SKU model applies the new detail with the clear flag, which is then
                        // reset so only this refresh clears the selection; the carried id is
                        // reread from the model's result.
                        mSkuDataModel.notifyGoodsDetailBySelectedSkuId(mGoodsDetail, mNeedClearSelectedSku, mCarrySkuId);
                        mNeedClearSelectedSku = false;
                        mSkuProcessor.bind(VideoContentActivity.this, mSkuDataModel);
                        mCarrySkuId = mSkuDataModel.getSelectedSkuId();
                    }
                    mBottomBar.setShowStatus(mGoodsDetail, mSkuDataModel, mFromHashCode);
                    // Schedules the next boundary from the newly fetched detail.
                    setCountDown();
                }
            }
        });
    }
}
