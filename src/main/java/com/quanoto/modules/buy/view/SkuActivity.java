/*
 * Shows a purchase layer that slides up from the bottom of the screen, built from the SkuDataModel
 * and options passed in the launching intent. onCreate registers this activity on the event bus
 * and then runs initData and initView. initView adds up to three stacked layers (extend, base,
 * rate) and animates one of them in. The shared SkuShowListener switches between the layers so
 * that it leaves only the chosen one visible. Event-bus messages replace or patch the model and
 * forward it to the layers; a changed SKU selection first triggers a network fetch and then
 * reposts the message with code 118. finish slides the visible layer down before the activity
 * really closes, and onDestroy unregisters from the bus.
 */
package com.quanoto.modules.buy.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.util.StringUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.app.OnActivityResultListener;
import app.log2.IntentExtras;
import com.quanoto.base.util.LogUtils;
import config.AppConfig2;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.buy.helper.SkuProcessor;
import com.quanoto.modules.buy.helper.SkuStatisticsHelper;
import com.quanoto.modules.buy.helper.SkuTechLogCallback;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.modules.buy.model.BuyLayerData;
import com.quanoto.modules.buy.model.InsuranceDataModel;
import com.quanoto.modules.buy.model.PropertyValues;
import com.quanoto.modules.buy.model.SkuDataModel;
import com.quanoto.modules.buy.model.SkuList;
import com.quanoto.modules.goodsdetail.manager.SkuApiSuccessCallback;
import com.quanoto.modules.goodsdetail.manager.SkuApiErrorCallback;
import com.quanoto.modules.goodsdetail.manager.SkuV450ErrorCallback;
import com.quanoto.modules.goodsdetail.manager.SkuV450ResponseParser;
import com.quanoto.modules.goodsdetail.model.SkuGoodsDetail;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.personalcenter.model.InitializationUserInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.weex.event.WeexMessage;

import java.util.HashMap;
import java.util.Map;

public class SkuActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Worked number: on a 2000 px tall screen this is (int)(2000 * 0.8) = 1600.
     */
    public static final int MAX_HEIGHT = (int) (DensityUtils.getScreenHeight() * 0.8);
    private FrameLayout mContentView;
    private SkuExtendView mSkuExtendView;
    private SkuBaseView mSkuBaseView;
    private SkuRateView mSkuRateView;
    private SkuMeasurementChartView mSkuMeasurementChartView;
    /**
     * Created with the activity but usable only after initView calls init with the activity and
     * the model.
     */
    private SkuProcessor mSkuProcessor = new SkuProcessor();
    private SkuDataModel mSkuDataModel;
    /**
     * Read from the intent extra "action" (default 1); initView uses it to decide which layers are
     * built and which one animates in first.
     */
    private int mAction;
    private int mFromSource;
    /**
     * Compared with the incoming model's selected SKU id in message 110, so a network refetch runs
     * only when the selection really changed.
     */
    private String mLastSelectedSkuId;
    private long mCurrGoodsId;
    private int mShowType;

    /**
     * 1 while the extend layer is the current one, 2 while the base layer is; onClick turns it
     * into the "sku" or "主浮层" label for outside-tap tracking.
     */
    private int mCurrStatus = 1;
    private BaseAction mDotAction;
    private SkuStatisticsHelper mSkuStatisticsHelper;
    private String mExtraString;
    private BuyBuilder.ExtraData mExtraData;

    /**
     * Filled on each layer's first pre-draw pass and used by finish as the translationY target, so
     * a layer slides down by exactly its own height; a layer that was never drawn keeps 0.
     */
    private int mSkuExtendViewHeight, mSkuBaseViewHeight, mSkuRateViewHeight;

    private BuyLayerData mBuyLayerData;
    private int mFromHashCode;

    /**
     * Handed to every layer so that any layer can ask for a switch; each switch hides the other
     * layers, leaving at most one of them visible.
     */
    public SkuShowListener mOnShowListener = new SkuShowListener() {
        @Override
        public void showRateView(BuyLayerData buyLayerData) {
            // Nothing changes unless both the rate view and the data exist. mCurrStatus is left as
            // it was, so an outside tap while the rate layer is up keeps the previous tracking
            // label.
            if ((SkuActivity.this.mSkuRateView != null) && (buyLayerData != null)) {
                if (SkuActivity.this.mSkuExtendView != null) {
                    SkuActivity.this.mSkuExtendView.setVisibility(8);
                }
                if (SkuActivity.this.mSkuBaseView != null) {
                    SkuActivity.this.mSkuBaseView.setVisibility(View.GONE);
                }
                SkuActivity.this.mSkuRateView.setData(buyLayerData);
                SkuActivity.this.mSkuRateView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void showBaseView() {
            if (SkuActivity.this.mSkuBaseView != null) {
                // The switch to the base layer happens only after the base view reports success
                // for the current model; onFail is empty, so on failure the layer that was showing
                // stays.
                SkuActivity.this.mSkuBaseView.notifySkuChange(SkuActivity.this.mSkuDataModel, new RequestCallbacks.RequestCallback2() {
                    public void onSuccess(Object result) {
                        if (SkuActivity.this.mSkuExtendView != null) {
                            SkuActivity.this.mSkuExtendView.setVisibility(View.GONE);
                        }
                        if (SkuActivity.this.mSkuBaseView != null) {
                            SkuActivity.this.mSkuBaseView.setVisibility(View.VISIBLE);
                        }
                        if (SkuActivity.this.mSkuRateView != null) {
                            SkuActivity.this.mSkuRateView.setVisibility(View.GONE);
                        }
                        SkuActivity.this.mCurrStatus = 2;
                        SkuActivity.this.mSkuStatisticsHelper.trackLayerShow("主浮层");
                    }

                    public void onFail(int errCode, String errMsg) {
                    }
                }, false);
            }
        }

        @Override
        public void onClose() {
            // Goes through this activity's overridden finish, so closing from a layer also plays
            // the slide-down animation.
            SkuActivity.this.finish();
        }

        @Override
        public void showExtendView() {
            if (SkuActivity.this.mSkuExtendView != null) {
                SkuActivity.this.mSkuExtendView.setVisibility(View.VISIBLE);
            }
            if (SkuActivity.this.mSkuBaseView != null) {
                SkuActivity.this.mSkuBaseView.setVisibility(View.GONE);
            }
            if (SkuActivity.this.mSkuRateView != null) {
                SkuActivity.this.mSkuRateView.setVisibility(View.GONE);
            }
            SkuActivity.this.mCurrStatus = 1;
            SkuActivity.this.mSkuStatisticsHelper.trackLayerShow("sku");
        }
    };

    @Override
    public boolean isSwipeBackDisableForever() { // 禁用右滑返回手势
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the measurement chart popup first; the event is still
        // dispatched normally afterwards, and a thrown error is only logged so that touch handling
        // goes on.
        try {
            if (mSkuMeasurementChartView != null && mSkuMeasurementChartView.getVisibility() == View.VISIBLE) {
                mSkuMeasurementChartView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            LogUtils.logException(e);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Picks the first visible layer in the order extend, base, rate. If none is visible,
     * disableAnimation gets null and returns false, so the activity finishes at once; otherwise
     * the real finish waits for the animation end.
     */
    @Override
    public void finish() {
        View v = null;
        int targetTranslationY = 0;
        if (mSkuExtendView != null && mSkuExtendView.getVisibility() == View.VISIBLE) {
            v = mSkuExtendView;
            targetTranslationY = mSkuExtendViewHeight;
        } else if (mSkuBaseView != null && mSkuBaseView.getVisibility() == View.VISIBLE) {
            v = mSkuBaseView;
            targetTranslationY = mSkuBaseViewHeight;
        } else if (mSkuRateView != null && mSkuRateView.getVisibility() == View.VISIBLE) {
            v = mSkuRateView;
            targetTranslationY = mSkuRateViewHeight;
        }
        if (!disableAnimation(v, targetTranslationY)) {
            super.finish();
        }
        overridePendingTransition(-1, R.anim.s);
    }

    /**
     * Set while the dismiss animation runs, so repeated finish calls (for example a second outside
     * tap) do not start a second animation.
     */
    private boolean mIsDismissing;

    /**
     * Returns true whenever a view is given, even if a dismissal is already running, so the caller
     * never calls super.finish early. It fades the content view from its current alpha to 0 and
     * slides the layer down to targetTranslationY together, over 300 ms with acceleration.
     */
    private boolean disableAnimation(View v, int targetTranslationY) {
        if (v != null) {
            if (!mIsDismissing) {
                mIsDismissing = true;
                ObjectAnimator valpha = ObjectAnimator.ofFloat(mContentView, "alpha", new float[]{mContentView.getAlpha(), 0.0f});
                ObjectAnimator vtrans = ObjectAnimator.ofFloat(v, "translationY", new float[]{v.getTranslationY(), (float) targetTranslationY});
                AnimatorSet aset = new AnimatorSet();
                aset.play(valpha).with(vtrans);
                aset.setDuration(300).setInterpolator(new AccelerateInterpolator());
                aset.addListener(new Animator.AnimatorListener() {
                    public void onAnimationStart(Animator animation) {
                    }

                    public void onAnimationEnd(Animator animation) {
                        // The flag is cleared before SkuActivity.super.finish; that call goes to
                        // the parent class directly, so it does not re-enter the overridden finish
                        // and start the animation again.
                        if (SkuActivity.this.mIsDismissing) {
                            SkuActivity.this.mIsDismissing = false;
                            SkuActivity.super.finish();
                        }
                    }

                    public void onAnimationCancel(Animator animation) {
                    }

                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                aset.start();
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.r, -1);
        // The window content frame is stretched to fill the screen and receives clicks, so a tap
        // outside the layers reaches onClick and dismisses the activity.
        mContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContentView.setLayoutParams(params);
        mContentView.setBackgroundResource(R.color.lo);
        mContentView.setOnClickListener(this);
        // Registration comes before initData and initView, so bus messages posted while the layers
        // are being built are not missed.
        HTApplication.getEventBus().register(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        HTApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Without an intent no fields are set here. A missing model is logged through a tech dot and
     * replaced by an empty SkuDataModel, so later calls on mSkuDataModel still have an object to
     * work on. Defaults are fromSource 3, action 1 and fromHashCode 0.
     */
    private void initData() {
        Intent data = getIntent();
        if (data != null) {
            this.mSkuDataModel = (SkuDataModel) data.getSerializableExtra("skuDataModel");
            if (this.mSkuDataModel == null) {
                String simpleName = SkuActivity.class.getSimpleName();
                new BaseDotBuilder().techLogDot("SKU", simpleName + "_", new SkuTechLogCallback("mSkuDataModel is null"));
                this.mSkuDataModel = new SkuDataModel();
            }
            this.mLastSelectedSkuId = this.mSkuDataModel.getSelectedSkuId();
            this.mCurrGoodsId = mSkuDataModel.getGoodsId();
            this.mFromSource = IntentExtras.getIntExtra(data, "fromSource", 3);
            this.mAction = IntentExtras.getIntExtra(data, "action", 1);
            this.mExtraString = data.getStringExtra("extraString");
            this.mBuyLayerData = (BuyLayerData) data.getSerializableExtra("buyLayerData");
            this.mFromHashCode = IntentExtras.getIntExtra(data, "fromHashCode", 0);
            this.mDotAction = (BaseAction) data.getSerializableExtra("dotAction");
            this.mExtraData = (BuyBuilder.ExtraData) data.getSerializableExtra("extraData");
            this.mSkuStatisticsHelper = new SkuStatisticsHelper(String.valueOf(this.mSkuDataModel.getGoodsId()), this.mDotAction, this.mFromSource);
            // Shares the activity's dot builder with the statistics helper, so layer tracking goes
            // through the same builder as this page's own dots.
            this.mSkuStatisticsHelper.mDotBuilder = baseDotBuilder;
        }
    }

    /**
     * Actions 1 and 3 build only the extend layer with show type 1. Action 2 builds all three
     * layers, with show type 1 when fromSource is 1 and 2 otherwise. Any other action builds
     * nothing and shows nothing. The data is then pushed into whichever layers exist, and only
     * after that does the entry animation start.
     */
    private void initView() {
        mSkuProcessor.init(this, mSkuDataModel);
        switch (mAction) {
            case 1:
                mShowType = 1;
                addSkuExtendView();
                break;
            case 2:
                if (mFromSource == 1) {
                    mShowType = 1;
                } else {
                    mShowType = 2;
                }
                addSkuExtendView();
                addSkuBaseView();
                addSkuRateView();
                break;
            case 3:
                mShowType = 1;
                addSkuExtendView();
                break;
        }
        if (mSkuExtendView != null) {
            mSkuExtendView.setData(mSkuProcessor, mSkuDataModel, mFromSource, mShowType, mOnShowListener, mOnActivityResultListener, mFromHashCode, mExtraData, mSkuStatisticsHelper);
        }
        if (mSkuBaseView != null) {
            mSkuBaseView.setData(mSkuDataModel, mOnShowListener, mOnActivityResultListener, mFromSource, mExtraString, mBuyLayerData, mExtraData, mSkuStatisticsHelper);
        }
        if (mSkuRateView != null) {
            mSkuRateView.setOnShowListener(mOnShowListener);
        }
        // For action 2: a model with several SKUs opens on the extend layer. A single selected SKU
        // with an empty insurance list also opens there (status 1), while one with insurances
        // opens on the base layer (status 2). With no selected SKU, no layer is animated in.
        switch (mAction) {
            case 1:
                showAnimation(mSkuExtendView, "sku");
                return;
            case 2:
                if (mSkuDataModel.isHasMultiSku()) {
                    showAnimation(mSkuExtendView, "sku");
                    return;
                }
                SkuList sl = mSkuDataModel.getCurrSelectedSku();
                if (sl != null) {
                    if (CollectionUtils.isEmpty(sl.insuranceList)) {
                        mCurrStatus = 1;
                        showAnimation(mSkuExtendView, "sku");
                        return;
                    } else {
                        mCurrStatus = 2;
                        showAnimation(mSkuBaseView, "主浮层");
                        return;
                    }
                }
                return;
            case 3:
                showAnimation(mSkuExtendView, "sku");
                return;
            default:
                return;

        }
    }

    /**
     * Adds the layer at full width and wrapped height, anchored to the bottom. It starts INVISIBLE
     * rather than GONE so it still gets laid out. The one-shot pre-draw listener records its
     * height, removes itself and returns false, which cancels that first draw. The chart view is
     * added afterwards, so in the FrameLayout it draws above this layer.
     */
    private void addSkuExtendView() {
        if (mSkuExtendView == null) {
            mSkuExtendView = new SkuExtendView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = 80;
            mSkuExtendView.setLayoutParams(params);
            mSkuExtendView.setOnClickListener(this);
            mSkuExtendView.setVisibility(View.INVISIBLE);
            mSkuExtendView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    SkuActivity.this.mSkuExtendView.getViewTreeObserver().removeOnPreDrawListener(this);
                    SkuActivity.this.mSkuExtendViewHeight = SkuActivity.this.mSkuExtendView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuExtendView);
            addMeasurementChartView();
        }
    }

    /**
     * Wrap-sized and hidden until message 115 arrives. Gravity 83 anchors it to the bottom-left
     * corner of the content frame, which is why message 115 positions it with left and bottom
     * margins only.
     */
    private void addMeasurementChartView() {
        if (mSkuMeasurementChartView == null) {
            mSkuMeasurementChartView = new SkuMeasurementChartView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 83;
            mSkuMeasurementChartView.setLayoutParams(params);
            mSkuMeasurementChartView.setVisibility(View.GONE);
            mContentView.addView(mSkuMeasurementChartView);
        }
    }

    /**
     * Follows the same pattern as addSkuExtendView: bottom-anchored, INVISIBLE until shown, with
     * its height captured once on the first pre-draw for the dismiss animation.
     */
    private void addSkuBaseView() {
        if (mSkuBaseView == null) {
            mSkuBaseView = new SkuBaseView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = 80;
            mSkuBaseView.setLayoutParams(params);
            mSkuBaseView.setOnClickListener(this);
            mSkuBaseView.setVisibility(View.INVISIBLE);
            mSkuBaseView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    SkuActivity.this.mSkuBaseView.getViewTreeObserver().removeOnPreDrawListener(this);
                    SkuActivity.this.mSkuBaseViewHeight = SkuActivity.this.mSkuBaseView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuBaseView);
        }
    }

    /**
     * Follows the same pattern again for the rate layer, whose height becomes mSkuRateViewHeight.
     */
    private void addSkuRateView() {
        if (this.mSkuRateView == null) {
            this.mSkuRateView = new SkuRateView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = 80;
            this.mSkuRateView.setLayoutParams(params);
            this.mSkuRateView.setOnClickListener(this);
            this.mSkuRateView.setVisibility(View.INVISIBLE);
            this.mSkuRateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    SkuActivity.this.mSkuRateView.getViewTreeObserver().removeOnPreDrawListener(this);
                    SkuActivity.this.mSkuRateViewHeight = SkuActivity.this.mSkuRateView.getHeight();
                    return false;
                }
            });
            this.mContentView.addView(this.mSkuRateView);
        }
    }

    /**
     * The entry animation mirrors disableAnimation: it makes the layer visible, fades the content
     * view from 0 to 1, and slides the layer up from a full screen height below to 0 over 300 ms
     * with deceleration. A null view does nothing, including no tracking.
     */
    private void showAnimation(View v, String status) {
        if (v != null) {
            if (mSkuExtendView == v) {
                // Only the extend layer sends this extra dot, with fixed values, on top of the
                // trackLayerShow call below that every layer gets.
                SkuStatisticsHelper.trackDot(this, "response", "undefined", "undefined", new HashMap<String, String>() {
                    {
                        put("id", "506");
                        put("pageName", "商品详情页");
                        put("pageType", "productPage");
                        put("type", "productPage");
                        put("actionType", "选sku颜色浮层出现");
                        put("action", "response");
                        put("category", "response");
                        put("Zone", "选SKU颜色浮层");
                    }
                });
            }
            v.setVisibility(View.VISIBLE);
            mSkuStatisticsHelper.trackLayerShow(status);
            ObjectAnimator valpha = ObjectAnimator.ofFloat(mContentView, "alpha", new float[]{0.0f, 1.0f});
            ObjectAnimator vtrans = ObjectAnimator.ofFloat(v, "translationY", new float[]{(float) DensityUtils.getScreenHeight(), 0.0f});
            AnimatorSet aset = new AnimatorSet();
            aset.play(valpha).with(vtrans);
            aset.setDuration(300).setInterpolator(new DecelerateInterpolator());
            aset.start();
        }
    }

    /**
     * The three layers register this listener, but clicks on them are ignored here; only other
     * clicks, such as the content frame around the layers, are tracked with the current status
     * label and close the activity.
     */
    public void onClick(View v) {
        if (v != mSkuExtendView && v != mSkuBaseView && v != mSkuRateView) {
            mSkuStatisticsHelper.trackClick("outer", mCurrStatus == 1 ? "sku" : "主浮层");
            finish();
        }
    }

    /**
     * Handed to the extend and base layers; it sets RESULT_OK with the given data whatever request
     * and result codes it receives.
     */
    private OnActivityResultListener mOnActivityResultListener = (requestCode, resultCode, data) -> setResult(RESULT_OK, data);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1000 and 2000 are left alone. For any other request, a result that is not OK
        // closes the activity, and an OK result makes the content visible again after message 7 or
        // Weex event 300013 hid it.
        if (requestCode != 1000 && requestCode != 2000) {
            if (resultCode != RESULT_OK) {
                closeActivity();
            } else {
                mContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    public String getStatisticPageType() {
        return "buyLayer";
    }

    public void onEventMainThread(QuanotoMessage msg) {
        if (msg != null) {
            // Each case returns right away; codes not listed, including 118 which this class
            // reposts itself, fall to the default case and are ignored.
            switch (msg.mWhat) {
                case 7:
                    mContentView.setVisibility(View.INVISIBLE);
                    return;
                case 110:
                    final SkuDataModel skuDataModel = (SkuDataModel) msg.mObj;
                    if (skuDataModel != null) {
                        final QuanotoMessage finalQuanotoMessage = msg;
                        // Acts only when mArg3 equals this activity's hashCode, so other open
                        // instances ignore the message. The model is replaced first. When mArg1 is
                        // 2 or 15, when the goods online status is 0, or when the selected SKU id
                        // is unchanged, the model is forwarded to the extend layer with no
                        // request.
                        if (hashCode() == finalQuanotoMessage.mArg3) {
                            this.mSkuDataModel = skuDataModel;
                            if ((finalQuanotoMessage.mArg1 == 2) || (finalQuanotoMessage.mArg1 == 15)) {
                                if (this.mSkuExtendView != null) {
                                    this.mSkuExtendView.notify(finalQuanotoMessage, this.mSkuDataModel);
                                }
                            } else if (this.mSkuDataModel.getGoodsOnlineStatus() == 0) {
                                if (this.mSkuExtendView != null) {
                                    this.mSkuExtendView.notify(finalQuanotoMessage, this.mSkuDataModel);
                                }
                            } else if (TextUtils.equals(this.mSkuDataModel.getSelectedSkuId(), this.mLastSelectedSkuId)) {
                                if (this.mSkuExtendView != null) {
                                    this.mSkuExtendView.notify(finalQuanotoMessage, this.mSkuDataModel);
                                }
                            } else {
                                // A blank new id is stored as "", so a later message that also
                                // carries a blank id is not treated as a change, as long as
                                // TextUtils.equals finds the two equal.
                                this.mLastSelectedSkuId = StringUtils.isNotBlank(this.mSkuDataModel.getSelectedSkuId()) ? this.mSkuDataModel.getSelectedSkuId() : "";
                                // Goods id, SKU id and card type are copied into finals for the
                                // request. The callbacks read mSkuDataModel when they complete, so
                                // they see whatever model is current at that moment.
                                final long currGoodsId = this.mCurrGoodsId;
                                final String selectedSkuId = this.mSkuDataModel.getSelectedSkuId();

                                final int expectedOpenCardType = mSkuDataModel.getExpectedOpenCardType();
                                RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
                                    // Runs on both success and failure. It forwards the model to
                                    // the extend layer, then changes the same message object to
                                    // code 118 carrying the current model and reposts it; since
                                    // 118 is not handled here, the repost does not loop back into
                                    // this branch.
                                    private void notifyResult() {
                                        if (SkuActivity.this.mSkuExtendView != null) {
                                            SkuActivity.this.mSkuExtendView.notify(finalQuanotoMessage, SkuActivity.this.mSkuDataModel);
                                        }
                                        finalQuanotoMessage.mWhat = 118;
                                        finalQuanotoMessage.mObj = SkuActivity.this.mSkuDataModel;
                                        HTApplication.getEventBus().post(finalQuanotoMessage);
                                    }

                                    public void onSuccess(Object result) {
                                        // On success the fetched SkuGoodsDetail is merged into the
                                        // current model before it is forwarded.
                                        SkuActivity.this.mSkuDataModel.notifySkuGoodsDetailBySelectedSkuId((SkuGoodsDetail) result);
                                        notifyResult();
                                    }

                                    public void onFail(int errCode, String errMsg) {
                                        notifyResult();
                                    }

                                };
                                // 按配置选择网关接口或旧接口请求 SKU 详情
                                if (AppConfig2.getInstance().isSkuGatewayEnabled()) {
                                    // Gateway request: a POST with body {"goodsSkuParam":
                                    // {"goodsId", "expectedOpenCardType", "skuId"}}, where skuId
                                    // is left out when blank. Parsing and errors go through
                                    // SkuV450ResponseParser and SkuV450ErrorCallback, which wraps
                                    // the shared callback.
                                    Map params = new HashMap();
                                    params.put("goodsId", Long.valueOf(currGoodsId));
                                    params.put("expectedOpenCardType", expectedOpenCardType);
                                    if (StringUtils.isNotBlank(selectedSkuId)) {
                                        params.put("skuId", selectedSkuId);
                                    }
                                    Map body = new HashMap();
                                    body.put("goodsSkuParam", params);

                                    RequestBuilder requestBuilder = new RequestBuilder<>();
                                    requestBuilder.setHost(ApiHosts.getGatewayHost()).setBody(body).setPath("/gw/goods/skuV450").setParser(new SkuV450ResponseParser()).setCallback(new SkuV450ErrorCallback(this, currGoodsId, selectedSkuId, callback));

                                    QuanotoRequestEngine netClient = new QuanotoRequestEngine();
                                    netClient.post(requestBuilder);
                                } else {
                                    // Older request: a GET on "/api/goods/sku/<goodsId>", with
                                    // "/<skuId>" appended when the id is not empty (for example
                                    // goods 42 and SKU "7" give "/api/goods/sku/42/7"). The card
                                    // type goes as a string parameter. An id of only spaces is
                                    // appended here but left out of the gateway body, since the
                                    // two branches use isNotEmpty and isNotBlank.
                                    String router = "/api/goods/sku/" + currGoodsId;
                                    if (StringUtils.isNotEmpty(selectedSkuId)) {
                                        router = router + "/" + selectedSkuId;
                                    }
                                    Map params = new HashMap();
                                    params.put("expectedOpenCardType", String.valueOf(expectedOpenCardType));

                                    QuanotoRequestEngine netClient = new QuanotoRequestEngine();
                                    netClient.get(ApiHosts.getSpHost(), router, params, null, "/api/goods/", new SkuApiSuccessCallback(), new SkuApiErrorCallback(this, currGoodsId, selectedSkuId, callback));
                                }
                            }
                        }
                        return;
                    }
                    return;
                case 111:
                    SkuDataModel skuDataModelNew = (SkuDataModel) msg.mObj;
                    // Message 111 is matched on the goods id only, with no hashCode check. It
                    // replaces the model, forwards it to the extend layer and refreshes the base
                    // layer only while that layer is visible.
                    if (skuDataModelNew != null && mCurrGoodsId == skuDataModelNew.getGoodsId()) {
                        mSkuDataModel = skuDataModelNew;
                        if (this.mSkuExtendView != null) {
                            this.mSkuExtendView.notify(msg, mSkuDataModel);
                        }
                        if ((this.mSkuBaseView != null) && (this.mSkuBaseView.getVisibility() == View.VISIBLE)) {
                            this.mSkuBaseView.notifySkuChange(mSkuDataModel, null, true);
                        }
                        return;
                    }
                    return;
                case 114:
                    InsuranceDataModel insuranceDataModel = (InsuranceDataModel) msg.mObj;
                    // Message 114 needs both a matching goods id and this activity's hashCode in
                    // mArg3; the insurance data is set on the existing model instead of replacing
                    // the model.
                    if (insuranceDataModel != null && mCurrGoodsId == insuranceDataModel.getGoodsId()) {
                        if (hashCode() == msg.mArg3) {
                            this.mSkuDataModel.setInsuranceDataModel(insuranceDataModel);
                            if (this.mSkuExtendView != null) {
                                this.mSkuExtendView.notify(msg, this.mSkuDataModel);
                            }
                        }
                        return;
                    }
                    return;
                case 115:
                    try {
                        // mObj must be a Pair whose first element is the tapped anchor view and
                        // whose second is its PropertyValues; a different shape throws and is only
                        // logged.
                        if (mSkuMeasurementChartView != null) {
                            /**
                             * first:View
                             * second: PropertyValues
                             */
                            Pair pair = (Pair) msg.mObj;
                            mSkuMeasurementChartView.setData((PropertyValues) pair.second);
                            mSkuMeasurementChartView.setVisibility(View.VISIBLE);
                            //计算图表高度与位置
                            Rect originRect = new Rect();
                            mSkuExtendView.getGlobalVisibleRect(originRect);

                            Rect chartOriginRect = new Rect();
                            ((View) pair.first).getGlobalVisibleRect(chartOriginRect);

                            // The bottom margin puts the chart's bottom edge at the anchor's top,
                            // measured from the extend layer's bottom edge. The left margin
                            // centres the chart over the anchor. Example: anchor from x=20 to x=60
                            // with a chart 200 px wide gives 40 - 100 = -60.
                            int bottomMargin = originRect.bottom - chartOriginRect.top;
                            int leftMargin = (chartOriginRect.left + chartOriginRect.right) / 2 - mSkuMeasurementChartView.getExpectWidth() / 2;
                            int minLeft = DensityUtils.dpToPx(11.0f);
                            int maxLeft = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(11.0f) - mSkuMeasurementChartView.getExpectWidth();
                            // The left edge is clamped to stay 11 dp from both screen edges, and
                            // the arrow shift equals the clamp amount so the arrow still points at
                            // the anchor. Example: with 11 dp = 33 px and leftMargin -60, the
                            // arrow shifts by 93 and leftMargin becomes 33.
                            if (leftMargin < minLeft) {
                                mSkuMeasurementChartView.setBottomArrowShift(minLeft - leftMargin);
                                leftMargin = minLeft;
                            } else if (leftMargin > maxLeft) {
                                mSkuMeasurementChartView.setBottomArrowShift(maxLeft - leftMargin);
                                leftMargin = maxLeft;
                            }
                            // The margins are applied only when the layout params support them;
                            // the FrameLayout.LayoutParams set in addMeasurementChartView do.
                            if (mSkuMeasurementChartView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mSkuMeasurementChartView.getLayoutParams();
                                margin.bottomMargin = bottomMargin;
                                margin.leftMargin = leftMargin;
                                mSkuMeasurementChartView.setLayoutParams(margin);
                            }

                        }
                    } catch (Throwable e) {
                        LogUtils.logException(e);
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onEventMainThread(WeexMessage weexMessage) {
        if (weexMessage != null) {
            switch (weexMessage.mWhat) {
                // Hides the content the same way as QuanotoMessage 7; onActivityResult with an OK
                // result shows it again.
                case 300013:
                    mContentView.setVisibility(View.INVISIBLE);
                    return;
                default:
                    return;
            }
        }
    }

    public void onEventMainThread(InitializationUserInfo initializationUserInfo) {
        // When user info arrives, the base layer is refreshed with the current model, but only
        // while it is the visible layer.
        if ((initializationUserInfo != null)
                && (this.mSkuBaseView != null)
                && (this.mSkuBaseView.getVisibility() == View.VISIBLE)) {
            this.mSkuBaseView.notifySkuChange(this.mSkuDataModel, null, true);
        }
    }

    /**
     * Each method is a layer transition implemented by mOnShowListener and called by the layers;
     * showRateView needs the data the rate layer will display.
     */
    public interface SkuShowListener { // 显示层级

        void onClose();

        void showExtendView();

        void showBaseView();

        void showRateView(BuyLayerData buyLayerData);
    }
}
