/*
 * Shows a purchase layer as a bottom-anchored panel over the activity's full-screen content frame,
 * and closes the activity when the frame outside the panels is tapped. initData reads the sku
 * model and options from the intent. initView uses the action to choose which of three panels
 * (extend, base, rate) to add and which one slides in first. The panels switch between each other
 * through the shared OnShowListener. The fields mCurrStatus, mSkuDataModel and mLastSelectedSkuId
 * are shared across these paths and are also updated by EventBus messages, which can trigger a sku
 * detail reload. finish slides the visible panel out and only then finishes the activity.
 */
package com.quanoto.sku;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import account.AccountService;
import account.ServiceRegistry;

import app.util2.ListUtils;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.sku.model.PropertyValues;
import com.quanoto.modules.sku.model.SkuList;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.model.BuyLayerData;
import com.quanoto.sku.model.SkuGoodsDetail;
import com.quanoto.sku.widget.SkuBaseView;
import com.quanoto.sku.widget.SkuExtendView;
import com.quanoto.sku.widget.SkuMeasurementChartView;
import com.quanoto.sku.widget.SkuRateView;

import app.log2.ErrorReporter;
import app.log2.IntentExtras;

import de.greenrobot.event.EventBus;

import goodsdetail2.GoodsDetailNetManager;

import java.util.HashMap;

import app.sku.SkuBuyLayerHelper;
import app.sku.SkuButtonManager;
import app.sku.SkuTrackInfo;

import app.util.DensityUtils;
import app.util.StringHelper;

/**
 * The activity is also the click listener for the content frame and for each panel, so onClick can
 * tell an outside tap from a tap on a panel.
 */
public class SkuActivity extends BasePayActivity implements View.OnClickListener {

    // 最大高度为屏幕高度的百分之八十
    public static final int MAX_HEIGHT = (int)(DensityUtils.getScreenHeight() * 0.8);

    private BuyBuilder.ExtraData mExtraData;
    private BaseAction mDotAction;
    private int mFromHashCode;
    private int mAction;
    private BuyLayerData mBuyLayerData;
    private SkuTrackInfo mSkuStatisticsHelper;
    /**
     * Set while the dismiss animation runs so that repeated finish calls do not start a second
     * animation; cleared just before the real finish.
     */
    private boolean mIsDismissing;
    private String mExtraString;
    /**
     * Panel heights are captured in one-shot pre-draw listeners and used as the slide-out distance
     * in finish; a panel that was never drawn keeps 0.
     */
    private int mSkuBaseViewHeight;
    private int mFromSource;
    private FrameLayout mContentView;
    private long mCurrGoodsId;
    private SkuExtendView mSkuExtendView;
    private int mSkuRateViewHeight;
    private SkuBaseView mSkuBaseView;
    private SkuMeasurementChartView mSkuMeasurementChartView;
    private SkuDataModel mSkuDataModel;
    private SkuRateView mSkuRateView;
    private int mSkuExtendViewHeight;
    /**
     * Baseline selection that event 110 compares against, so the detail request is sent only when
     * the selected sku id actually changes.
     */
    private String mLastSelectedSkuId;
    private int mShowType;
    private SkuButtonManager mSkuProcessor = new SkuButtonManager();
    /**
     * 1 while the extend panel is current and 2 for the base panel; onClick reads it to label the
     * outside-tap event.
     */
    private int mCurrStatus = 1;

    /**
     * Handed to every panel so that a panel can ask the activity to swap the visible panel or
     * close.
     */
    public interface OnShowListener {
        void onShowExtend();
        void onShowBase();
        void onShowRate(BuyLayerData dataModel);
        void onClose();
    }
    public OnShowListener mOnShowListener = new OnShowListener() {
        @Override
        public void onShowExtend() {
            if (mSkuExtendView != null) {
                mSkuExtendView.setVisibility(View.VISIBLE);
            }
            if (mSkuBaseView != null) {
                mSkuBaseView.setVisibility(View.GONE);
            }
            if (mSkuRateView != null) {
                mSkuRateView.setVisibility(View.GONE);
            }
            mCurrStatus = 1;
            mSkuStatisticsHelper.onPageChange("sku");
        }

        @Override
        public void onShowBase() {
            if (mSkuBaseView != null) {
                mSkuBaseView.notifySkuChange(mSkuDataModel, new CallbackHolder.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (mSkuExtendView != null) {
                            mSkuExtendView.setVisibility(View.GONE);
                        }
                        if (mSkuBaseView != null) {
                            mSkuBaseView.setVisibility(View.VISIBLE);
                        }
                        if (mSkuRateView != null) {
                            mSkuRateView.setVisibility(View.GONE);
                        }
                        mCurrStatus = 2;
                        mSkuStatisticsHelper.onPageChange("主浮层");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                }, false);
            }
        }

        @Override
        public void onShowRate(BuyLayerData dataModel) {
            // Needs both the rate view and non-null data; otherwise the call is ignored and the
            // current panel stays.
            if (mSkuRateView != null && dataModel != null) {
                if (mSkuExtendView != null) {
                    mSkuExtendView.setVisibility(View.GONE);
                }
                if (mSkuBaseView != null) {
                    mSkuBaseView.setVisibility(View.GONE);
                }
                mSkuRateView.setData(dataModel);
                mSkuRateView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClose() {
            finish();
        }
    };
    /**
     * Acts only on errorCode 1, and only refreshes the base panel when it is visible, with the
     * last argument set to true.
     */
    private AccountErrorListener mOnLoginResultListener = (errorCode, errorMsg, activityName) -> {
        if (errorCode == 1) {
            if (mSkuBaseView != null && mSkuBaseView.getVisibility() == View.VISIBLE) {
                mSkuBaseView.notifySkuChange(mSkuDataModel, null, true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in_anim, -1);
        // The system content frame becomes the dimmed backdrop; it is stretched to match its
        // parent and clicks on it close the layer.
        mContentView = ((FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content));
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContentView.setLayoutParams(lp);
        mContentView.setBackgroundResource(R.color.my);
        mContentView.setOnClickListener(this);
        // Registered before initData and initView, and unregistered in onDestroy, so event
        // delivery matches the activity's lifetime.
        EventBus.getDefault().register(this);

        // Must run before initView, which reads mSkuDataModel, mAction, mFromSource and
        // mSkuStatisticsHelper.
        initData();

        initView();

        // 登录状态回调监听
        ServiceRegistry.getService(AccountService.class).addLogoutListener(mOnLoginResultListener);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ServiceRegistry.getService(AccountService.class)
                .removeLogoutListener(mOnLoginResultListener);
        super.onDestroy();
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    @Override
    public String getStatisticPageType() {
        return "buyLayer";
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mSkuDataModel = (SkuDataModel) intent.getSerializableExtra("skuDataModel");
        // A missing model is reported through trackExpose and replaced by an empty one, so the
        // code after this can dereference it.
        if (mSkuDataModel == null) {
            SkuTrackInfo.trackExpose(SkuActivity.class.getSimpleName(), "", "mSkuDataModel is null");
            mSkuDataModel = new SkuDataModel();
        }
        mLastSelectedSkuId = mSkuDataModel.findSelectedSkuId();
        mCurrGoodsId = mSkuDataModel.goodsId;
        // Defaults when an extra is absent: fromSource 3, action 1, fromHashCode 0.
        mFromSource = IntentExtras.getIntExtra(intent, "fromSource", 3);
        mAction = IntentExtras.getIntExtra(intent, "action", 1);
        mExtraString = IntentExtras.getStringExtra(intent, "extraString");
        mBuyLayerData = (BuyLayerData) intent.getSerializableExtra("buyLayerData");
        mFromHashCode = IntentExtras.getIntExtra(intent, "fromHashCode", 0);
        mDotAction = (BaseAction) intent.getSerializableExtra("dotAction");
        mExtraData = (BuyBuilder.ExtraData) intent.getSerializableExtra("extraData");
        mSkuStatisticsHelper = new SkuTrackInfo(String.valueOf(mSkuDataModel.goodsId), mDotAction, mFromSource);
    }

    private void initView() {
        // Two passes over mAction: the first adds the panels and sets mShowType, the second picks
        // the panel that animates in.
        mSkuProcessor.initButtons(this, mSkuDataModel);

        // Actions 0 and 2 add all three panels, with mShowType 1 for a special source and 2
        // otherwise; actions 1 and 3 add only the extend panel, with mShowType 1. For example,
        // action 2 with a non-special source gives mShowType 2 and three panels. Any other action
        // adds no panel.
        switch (mAction) {
            case 0:
            case 2:
                if (SkuBuyLayerHelper.isSpecialSource(mFromSource)) {
                    mShowType = 1;
                } else {
                    mShowType = 2;
                }
                addSkuExtendView();
                addSkuBaseView();
                addSkuRateView();
                break;
            case 1:
                mShowType = 1;
                addSkuExtendView();
                break;
            case 3:
                mShowType = 1;
                addSkuExtendView();
                break;
            default:
                break;
        }

        // Each panel gets its data only if the first switch created it.
        if (mSkuExtendView != null) {
            mSkuExtendView.setData(mSkuProcessor, mSkuDataModel, mFromSource, mShowType, mOnShowListener, mFromHashCode, mExtraData, mSkuStatisticsHelper);
        }
        if (mSkuBaseView != null) {
            mSkuBaseView.setData(mSkuDataModel, mOnShowListener, mFromSource, mExtraString, mBuyLayerData, mExtraData, mSkuStatisticsHelper);
        }
        if (mSkuRateView != null) {
            mSkuRateView.setOnShowListener(mOnShowListener);
        }

        // Multi-sku goods always open on the extend panel. Single-sku goods open on the extend
        // panel (status 1) when the selected sku has insurance entries, and on the base panel
        // (status 2) otherwise.
        switch (mAction) {
            case 0:
            case 2:
                if (mSkuDataModel.hasMultiSku) {
                    showAnimation(mSkuExtendView, "sku");
                } else {
                    SkuList tempSku = mSkuDataModel.currSelectedSku;
                    if (tempSku == null) {
                        // With no selected sku the method returns before any animation, so every
                        // panel that was added stays INVISIBLE.
                        return;
                    }
                    if (ListUtils.isNotEmpty(tempSku.insuranceList)) {
                        mCurrStatus = 1;
                        showAnimation(mSkuExtendView, "sku");
                    } else {
                        mCurrStatus = 2;
                        showAnimation(mSkuBaseView, "主浮层");
                    }
                }
                break;
            case 1:
            case 3:
                showAnimation(mSkuExtendView, "sku");
                break;
            default:
                break;
        }
    }

    private void addSkuExtendView() {
        // The panel is created only once. It starts INVISIBLE rather than GONE so that it is still
        // laid out and the pre-draw listener can read its real height before it is shown.
        if (mSkuExtendView == null) {
            mSkuExtendView = new SkuExtendView(this);
            FrameLayout.LayoutParams srLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            srLp.gravity = Gravity.BOTTOM;
            mSkuExtendView.setLayoutParams(srLp);
            mSkuExtendView.setOnClickListener(this);
            mSkuExtendView.setVisibility(View.INVISIBLE);
            mSkuExtendView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener inside its own callback makes it fire once; returning
                    // false cancels that one draw pass.
                    mSkuExtendView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mSkuExtendViewHeight = mSkuExtendView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuExtendView);
            // Added right after the extend panel, so in the FrameLayout the chart draws over it.
            addMeasurementChartView();
        }
    }

    private void addMeasurementChartView() {
        // Bottom-left with wrap size and GONE at first; event 115 places it later by setting its
        // margins.
        if (mSkuMeasurementChartView == null) {
            mSkuMeasurementChartView = new SkuMeasurementChartView(this);
            FrameLayout.LayoutParams srLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            srLp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            mSkuMeasurementChartView.setLayoutParams(srLp);
            mSkuMeasurementChartView.setVisibility(View.GONE);
            mContentView.addView(mSkuMeasurementChartView);
        }
    }

    private void addSkuBaseView() {
        // Set up the same way as the extend panel: bottom gravity, INVISIBLE, and a one-shot
        // height capture.
        if (mSkuBaseView == null) {
            mSkuBaseView = new SkuBaseView(this);
            FrameLayout.LayoutParams sbLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            sbLp.gravity = Gravity.BOTTOM;
            mSkuBaseView.setLayoutParams(sbLp);
            mSkuBaseView.setOnClickListener(this);
            mSkuBaseView.setVisibility(View.INVISIBLE);
            mSkuBaseView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mSkuBaseView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mSkuBaseViewHeight = mSkuBaseView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuBaseView);
        }
    }

    private void addSkuRateView() {
        // The same pattern again; its height becomes mSkuRateViewHeight for the slide-out.
        if (mSkuRateView == null) {
            mSkuRateView = new SkuRateView(this);
            FrameLayout.LayoutParams srLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            srLp.gravity = Gravity.BOTTOM;
            mSkuRateView.setLayoutParams(srLp);
            mSkuRateView.setOnClickListener(this);
            mSkuRateView.setVisibility(View.INVISIBLE);
            mSkuRateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mSkuRateView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mSkuRateViewHeight = mSkuRateView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuRateView);
        }
    }

    private void showAnimation(View child, String pageType) {
        // Over 300 ms with deceleration, fades the backdrop's alpha from 0 to 1 while the child
        // slides up from one screen height below to 0. On a 2000 px screen the panel starts 2000
        // px down. Only the extend panel also sends the extra click-track map.
        if (child == null) {
            return;
        }
        if (mSkuExtendView == child) {
            // Anonymous HashMap subclass filled by an instance initializer; it declares
            // serialVersionUID because HashMap is Serializable.
            SkuTrackInfo.trackClick(SkuActivity.this, "response", "undefined", "undefined", new HashMap() {
                private static final long serialVersionUID = 676889310816802850L;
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
        child.setVisibility(View.VISIBLE);
        // Visibility is set before the animator starts, so the slide begins from a drawable state.
        mSkuStatisticsHelper.onPageChange(pageType);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mContentView, "alpha", 0f, 1f);
        ObjectAnimator transAnimBase = ObjectAnimator.ofFloat(child, "translationY", DensityUtils.getScreenHeight(), 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaAnim).with(transAnimBase);
        animatorSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    public void finish() {
        View child = null;
        int translationY = 0;
        // Picks the first visible panel in the order extend, base, rate, with that panel's
        // recorded height as the slide distance.
        if (mSkuExtendView != null && mSkuExtendView.getVisibility() == View.VISIBLE) {
            child = mSkuExtendView;
            translationY = mSkuExtendViewHeight;
        } else if (mSkuBaseView != null && mSkuBaseView.getVisibility() == View.VISIBLE) {
            child = mSkuBaseView;
            translationY = mSkuBaseViewHeight;
        } else if (mSkuRateView != null && mSkuRateView.getVisibility() == View.VISIBLE) {
            child = mSkuRateView;
            translationY = mSkuRateViewHeight;
        }

        // With no visible panel disableAnimation returns false and the activity finishes at once;
        // otherwise the real finish waits for the animation to end.
        if (!disableAnimation(child, translationY)) {
            super.finish();
        }
        // Runs on every call, including those absorbed while a dismiss animation is already
        // running.
        overridePendingTransition(-1, 2130771989);
    }

    private boolean disableAnimation(View view, int translationY) {
        // Returns true whenever a view is given, even when a dismiss is already running, so finish
        // never calls super.finish twice during the 300 ms slide. Both animators start from the
        // current alpha and translation, so a dismiss during the entry animation continues from
        // where the panel is. For example, a base panel 600 px tall slides from 0 to 600.
        if (view == null) {
            return false;
        }
        if (!mIsDismissing) {
            mIsDismissing = true;
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mContentView, "alpha", mContentView.getAlpha(), 0f);
            ObjectAnimator transAnimBase = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), translationY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(alphaAnim).with(transAnimBase);
            animatorSet.setDuration(300).setInterpolator(new AccelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag first and calling the superclass finish directly avoids
                    // going back through the overridden finish and starting another animation.
                    if (mIsDismissing) {
                        mIsDismissing = false;
                        SkuActivity.super.finish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.start();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Panels register this listener too, so a tap on a panel is consumed here instead of
        // reaching the backdrop and closing the layer.
        if (v == mSkuExtendView || v == mSkuBaseView || v == mSkuRateView) {
            return;
        }
        // Records the outside tap, labeled by mCurrStatus, before the slide-out.
        mSkuStatisticsHelper.onEvent("outer", mCurrStatus == 1 ? "sku" : "主浮层");
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere first hides a visible measurement chart, so it acts like a transient
        // popup. Errors are reported but never stop normal dispatch.
        try {
            if (mSkuMeasurementChartView != null && mSkuMeasurementChartView.getVisibility() == View.VISIBLE) {
                mSkuMeasurementChartView.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            ErrorReporter.upload(e);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request codes 1000, 2000 and 3000 are left to the superclass.
        if (requestCode == 1000
                || requestCode == 2000
                || requestCode == 3000) {
            return;
        }
        // Other results close the layer unless they are OK; an OK result shows the backdrop again
        // after event 7 or Weex 300013 hid it.
        if (resultCode != RESULT_OK) {
            closeActivity();
        } else {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus delivers to this method on the main thread because of its name, so views can be
     * touched directly.
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (message == null) {
            return;
        }
        switch (message.mWhat) {
            case 7:
                mContentView.setVisibility(View.INVISIBLE);
                break;
            case 110:{
                // Handles only messages whose mArg3 equals this activity's hashCode, then replaces
                // the model. Arg1 of 2 or 15, goods offline status 0, or an unchanged selected sku
                // id only forward the message to the extend panel.
                SkuDataModel skuModel = (SkuDataModel) message.mObj;
                if (skuModel == null) {
                    return;
                }
                if (hashCode() != message.mArg3) {
                    return;
                }
                mSkuDataModel = skuModel;

                if (message.mArg1 == 2
                        || message.mArg1 == 15) {
                    if (mSkuExtendView != null) {
                        mSkuExtendView.notify(message, mSkuDataModel);
                    }
                    return;
                }
                if (mSkuDataModel.goodsOnlineStatus == 0) {
                    if (mSkuExtendView != null) {
                        mSkuExtendView.notify(message, mSkuDataModel);
                    }
                    return;
                }
                if (TextUtils.equals(mSkuDataModel.findSelectedSkuId(), mLastSelectedSkuId)) {
                    if (mSkuExtendView != null) {
                        mSkuExtendView.notify(message, mSkuDataModel);
                    }
                    return;
                }
                // Updates the baseline before the request; an invalid id is stored as an empty
                // string. If the selection moves from A to B, a later 110 message carrying B skips
                // the reload.
                mLastSelectedSkuId = StringHelper.isValidString(mSkuDataModel.findSelectedSkuId()) ? mSkuDataModel.findSelectedSkuId() : "";
                // The boolean argument is true only for fromSource 20.
                GoodsDetailNetManager.loadSkuGoodsDetail(SkuActivity.this, mSkuDataModel.findSelectedSkuId(), String.valueOf(mCurrGoodsId),
                        mSkuDataModel.expectedOpenCardType,  mFromSource == 20, null, new CallbackHolder.Callback2<SkuGoodsDetail>() {
                    @Override
                    public void onSuccess(SkuGoodsDetail data) {
                        mSkuDataModel.notifySkuGoodsDetailBySelectedSkuId(data);
                        notifyResult();
                    }

                    // Runs on both success and failure, so the extend panel is always refreshed.
                    // The same message object is then reposted with what 118 and the updated
                    // model; this switch has no case for 118.
                    private void notifyResult() {
                        if (mSkuExtendView != null) {
                            mSkuExtendView.notify(message, mSkuDataModel);
                        }
                        message.mWhat = 118;
                        message.mObj = mSkuDataModel;
                        EventBus.getDefault().post(message);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        notifyResult();
                    }
                });
                }
                break;
            case 111:{
                // Matched by goods id rather than by hashCode. It refreshes the extend panel, and
                // the base panel only while that panel is visible.
                SkuDataModel skuModel = (SkuDataModel) message.mObj;
                if (skuModel != null && mCurrGoodsId == skuModel.goodsId) {
                    mSkuDataModel = skuModel;
                    if (mSkuExtendView != null) {
                        mSkuExtendView.notify(message, skuModel);
                    }
                    if (mSkuBaseView != null && mSkuBaseView.getVisibility() == View.VISIBLE) {
                        mSkuBaseView.notifySkuChange(mSkuDataModel, null, true);
                    }
                }
            }
            break;
            case 114:{
                InsuranceDataModel insuranceDataModel = (InsuranceDataModel) message.mObj;
                // Needs both a matching goods id and a matching hashCode before the insurance data
                // is attached to the current model.
                if (insuranceDataModel == null || mCurrGoodsId != insuranceDataModel.goodsId || hashCode() != message.mArg3) {
                    return;
                }
                mSkuDataModel.insuranceDataModel = insuranceDataModel;
                if (mSkuExtendView != null) {
                    mSkuExtendView.notify(message, mSkuDataModel);
                }
            }
            break;
            case 115:
                // The payload is an anchor view paired with the property values for the chart; any
                // failure, including a failed cast, is reported and the event is dropped.
                try {
                    if (mSkuMeasurementChartView == null) {
                        return;
                    }

                    Pair<View, PropertyValues> pair = (Pair<View, PropertyValues>) message.mObj;
                    mSkuMeasurementChartView.setData(pair.second);
                    mSkuMeasurementChartView.setVisibility(View.VISIBLE);

                    Rect sExRect = new Rect();
                    mSkuExtendView.getGlobalVisibleRect(sExRect);
                    Rect cRect = new Rect();
                    pair.first.getGlobalVisibleRect(cRect);
                    // The extend panel and the chart are both bottom-aligned in the frame, so this
                    // margin puts the chart's bottom edge at the anchor's top.
                    int marginBottom = sExRect.bottom - cRect.top;
                    // Centers the chart over the anchor, then clamps the left margin to between 11
                    // dp and the screen width minus 11 dp minus the chart width. The clamped
                    // amount shifts the arrow so that it still points at the anchor. At density 3
                    // (11 dp = 33 px), a 200 px chart over an anchor centered at x 40 gives -60,
                    // so the arrow shifts 93 and the margin becomes 33. On a 1080 px screen the
                    // maximum is 847, so an anchor centered at 1000 gives 900, an arrow shift of
                    // -53 and a margin of 847.
                    int marginLeft = (cRect.left + cRect.right) / 2 - mSkuMeasurementChartView.getExpectWidth() / 2;
                    int leftMinValue = DensityUtils.dpToPx(11);
                    if (marginLeft < leftMinValue) {
                        mSkuMeasurementChartView.setBottomArrowShift(leftMinValue - marginLeft);
                        marginLeft = leftMinValue;
                    } else {
                        int leftMaxValue = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(11) - mSkuMeasurementChartView.getExpectWidth();
                        if (marginLeft > leftMaxValue) {
                            mSkuMeasurementChartView.setBottomArrowShift(leftMaxValue - marginLeft);
                            marginLeft = leftMaxValue;
                        }
                    }
                    // The margins are written only when the layout params support them; the
                    // FrameLayout params set in addMeasurementChartView do.
                    if (mSkuMeasurementChartView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mSkuMeasurementChartView.getLayoutParams();
                        marginLayoutParams.bottomMargin = marginBottom;
                        marginLayoutParams.leftMargin = marginLeft;
                        mSkuMeasurementChartView.setLayoutParams(marginLayoutParams);
                    }
                } catch (Throwable t) {
                    ErrorReporter.upload(t);
                }
                break;
        }
    }

    public void onEventMainThread(WeexMessage weexMessage) {
        if (weexMessage == null) {
            return;
        }
        // Hides the backdrop and panels without finishing; an OK result in onActivityResult makes
        // them visible again.
        if (weexMessage.mWhat == 300013) {
            mContentView.setVisibility(View.INVISIBLE);
        }
    }
}
