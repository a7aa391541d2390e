/*
 * Shows a bottom sheet over a dimmed full-window backdrop, holding up to three stacked panels: an
 * extend panel, a base panel and a rate panel. onCreate reads the intent into a SkuDataModel and
 * related extras. initView then picks which panels to add from the action extra, gives each the
 * shared model, processor, statistics helper and mOnShowListener, and slides the first one up.
 * Panels switch among themselves through mOnShowListener. finish slides the visible panel back
 * down before closing. Main-thread bus messages replace the model for the current goods or hide
 * the content.
 */
package com.quanoto.modules.buy.newarch;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.app.ActivityResultListener;
import app.log2.IntentExtras;
import com.quanoto.modules.brick.component.Callbacks.ApiCallback;
import com.quanoto.modules.buy.model.BuyLayerData;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.pay.activity.BasePayActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.weex.event.WeexMessage;

public class SkuActivity extends BasePayActivity implements View.OnClickListener {

    /**
     * Computed once when the class loads; a 2000 px screen gives 1600.
     */
    public static final int MAX_HEIGHT = (int) (DensityUtils.getScreenHeight() * 0.8);//弹窗最大高度

    private SkuDataModel mSkuDataModel;
    private int mFromSource;           //启动来源
    private int mAction;

    private SkuBaseView mSkuBaseView;
    private SkuExtendView mSkuExtendView;
    private SkuRateView mSkuRateView;
    private SkuProcessor mSkuProcessor = new SkuProcessor();//sku数据处理层
    private String mExtraString;//额外数据
    private BuyLayerData mBuyLayerData;
    private FrameLayout mContentView;
    private int mFromHashCode;
    /**
     * Each height stays 0 until its panel's first pre-draw. finish uses it as the slide-out
     * distance, so a panel closed before being drawn animates to translation 0.
     */
    private int mSkuBaseViewHeight;
    private int mSkuExtendViewHeight;
    private int mSkuRateViewHeight;
    private long mCurrGoodsId;
    private String mDotPageId;
    private SkuStatisticsHelper mSkuStatisticsHelper;
    /**
     * Set to 1 when the extend panel shows and 2 for the base panel. It only picks the label sent
     * with outside-click tracking.
     */
    private int mCurrStatus = 1; // 1:sku 2:主浮层

    /**
     * Chosen in initView from action and source, and passed only to the extend panel.
     */
    private int mShowType;

    /**
     * Callbacks the panels use to make the activity swap the visible panel or close.
     */
    public interface OnSkuStateListener {
        void onRateShow(BuyLayerData buyLayerData);

        void onExtendShow();

        void onBaseShow();

        void onClose();
    }

    /**
     * Each show method hides the other two panels. The null checks are needed because some actions
     * create only one or two panels.
     */
    public OnSkuStateListener mOnShowListener = new OnSkuStateListener() {
        public final void onRateShow(BuyLayerData buyLayerData) {
            // Without the rate panel or its data, nothing changes. This path leaves mCurrStatus as
            // it was, so an outside click still reports the previous label.
            if (mSkuRateView == null || buyLayerData == null) {
                return;
            }
            if (mSkuExtendView != null) {
                mSkuExtendView.setVisibility(View.GONE);
            }
            if (mSkuBaseView != null) {
                mSkuBaseView.setVisibility(View.GONE);
            }
            mSkuRateView.setData(buyLayerData);
            mSkuRateView.setVisibility(View.VISIBLE);
        }

        public final void onExtendShow() {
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
            mSkuStatisticsHelper.trackShow("sku");
        }

        public final void onBaseShow() {
            if (mSkuBaseView != null) {
                // Visibility only changes in the success callback, after the base panel has taken
                // the current model. On failure, the current panel stays in place.
                mSkuBaseView.notifySkuChange(mSkuDataModel, new ApiCallback() {
                    public final void onFail(int i, String str) {
                    }

                    public final void onSuccess(Object obj) {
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
                        mSkuStatisticsHelper.trackShow("主浮层");
                    }
                }, false);
            }
        }

        public final void onClose() {
            // Goes through the overridden finish, so the slide-out animation runs.
            finish();
        }
    };

    /**
     * Forwards any result from an activity a panel launched as RESULT_OK with its intent. The
     * request and result codes are ignored.
     */
    private ActivityResultListener mOnActivityResultListener = (i, i1, intent) -> setResult(Activity.RESULT_OK, intent);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_in_200, -1);
        // There is no layout file. The window's content frame is stretched to fill the window and
        // used as the dim backdrop. Its click listener catches taps outside the panels.
        mContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams contentParams = mContentView.getLayoutParams();
        contentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mContentView.setLayoutParams(contentParams);
        mContentView.setBackgroundResource(R.color.popup_window_bg);
        mContentView.setOnClickListener(this);
        // Paired with the unregister in onDestroy.
        HTApplication.getEventBus().register(this);
        initData();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1000 and 2000 are left alone. For any other request, a non-OK result closes the
        // sheet and OK shows the content again after a message has hidden it.
        if (requestCode == 1000 || requestCode == 2000) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            closeActivity();
        } else {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        HTApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mSkuDataModel = (SkuDataModel) intent.getSerializableExtra("skuDataModel");
        // A missing model is logged and replaced by an empty one, so later code can still read a
        // goods id.
        if (mSkuDataModel == null) {
            String simpleName = SkuActivity.class.getSimpleName();
            new BaseDotBuilder().techLogDot("SKU", simpleName + "_", new SkuStatisticsHelper.TechLogParams("mSkuDataModel is null"));
            mSkuDataModel = new SkuDataModel();
        }
        mCurrGoodsId = mSkuDataModel.getGoodsId();
        // Defaults when absent: source 3, action 1, hash code 0.
        mFromSource = IntentExtras.getIntExtra(intent, "fromSource", 3);
        mAction = IntentExtras.getIntExtra(intent, "action", 1);
        mExtraString = intent.getStringExtra("extraString");
        mBuyLayerData = (BuyLayerData)intent.getSerializableExtra("buyLayerData");
        mFromHashCode = IntentExtras.getIntExtra(intent, "fromHashCode", 0);
        mDotPageId = intent.getStringExtra("dotPageId");
        // The page id falls back to the goods id, e.g. goods 12345 gives "12345". The helper only
        // receives it when the source is 2; otherwise it gets "".
        if (StringUtils.isBlank(mDotPageId)) {
            mDotPageId = String.valueOf(mSkuDataModel.getGoodsId());
        }
        mSkuStatisticsHelper = new SkuStatisticsHelper(String.valueOf(mSkuDataModel.getGoodsId()), mFromSource == 2 ? mDotPageId : "", mFromSource);
        // The helper shares the dot builder inherited from the base activity.
        mSkuStatisticsHelper.mDotBuilder = baseDotBuilder;
    }

    private void initView() {
        mSkuProcessor.init(this, mSkuDataModel, mFromSource, mFromHashCode);
        // Actions 1 and 3 add only the extend panel, with show type 1. A multi-SKU action 2 adds
        // all three panels, with show type 1 when the source is 1 and 2 otherwise. A single-SKU
        // action 2 adds the base and rate panels with show type 3. Any other action adds nothing,
        // so only the backdrop appears.
        switch (mAction) {
            case 1:
                mShowType = 1;
                addSkuExtendView();
                break;
            case 2:
                if (mSkuDataModel.isHasMultiSku()) {
                    if (mFromSource == 1) {
                        mShowType = 1;
                    } else {
                        mShowType = 2;
                    }
                    addSkuExtendView();
                    addSkuBaseView();
                    addSkuRateView();
                } else {
                    mShowType = 3;
                    addSkuBaseView();
                    addSkuRateView();
                }
                break;
            case 3:
                mShowType = 1;
                addSkuExtendView();
                break;
            default:
                break;
        }
        // Data is handed out after every panel is added, so only panels that exist receive it.
        if (mSkuExtendView != null) {
            mSkuExtendView.setData(mSkuProcessor, mSkuDataModel, mFromSource, mShowType, mOnShowListener, mOnActivityResultListener, mFromHashCode, mSkuStatisticsHelper);
        }
        if (mSkuBaseView != null) {
            mSkuBaseView.setData(mSkuDataModel, mOnShowListener, mOnActivityResultListener, mFromSource, mExtraString, mBuyLayerData, mSkuStatisticsHelper);
        }
        if (mSkuRateView != null) {
            mSkuRateView.setOnShowListener(mOnShowListener);
        }
        // Picks the entry panel to match the panels added above.
        switch (mAction) {
            case 1:
                showAnimation(mSkuExtendView, "sku");
                break;
            case 2:
                if (mSkuDataModel.isHasMultiSku()) {
                    showAnimation(mSkuExtendView, "sku");
                } else {
                    // A single-SKU action 2 opens on the base panel, so the status must say 2 for
                    // click tracking.
                    mCurrStatus = 2;
                    showAnimation(mSkuBaseView, "主浮层");
                }
                break;
            case 3:
                showAnimation(mSkuExtendView, "sku");
                break;
            default:
                break;
        }
    }

    /**
     * Adds the panel pinned to the bottom as INVISIBLE, so it is measured and laid out but not
     * seen. The one-shot pre-draw listener records its height, then removes itself. Returning
     * false skips that first frame. Setting a click listener makes the panel consume taps, which
     * onClick ignores, so taps inside never close the sheet.
     */
    private void addSkuExtendView() {
        if (mSkuExtendView == null) {
            mSkuExtendView = new SkuExtendView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            mSkuExtendView.setLayoutParams(layoutParams);
            mSkuExtendView.setOnClickListener(this);
            mSkuExtendView.setVisibility(View.INVISIBLE);
            mSkuExtendView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public final boolean onPreDraw() {
                    mSkuExtendView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mSkuExtendViewHeight = mSkuExtendView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuExtendView);
        }
    }

    /**
     * Same pattern as addSkuExtendView, for the base panel.
     */
    private void addSkuBaseView() {
        if (mSkuBaseView == null) {
            mSkuBaseView = new SkuBaseView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            mSkuBaseView.setLayoutParams(layoutParams);
            mSkuBaseView.setOnClickListener(this);
            mSkuBaseView.setVisibility(View.INVISIBLE);
            mSkuBaseView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public final boolean onPreDraw() {
                    mSkuBaseView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mSkuBaseViewHeight = mSkuBaseView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuBaseView);
        }
    }

    /**
     * Same pattern again, recording the rate panel's height.
     */
    private void addSkuRateView() {
        if (mSkuRateView == null) {
            mSkuRateView = new SkuRateView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            mSkuRateView.setLayoutParams(layoutParams);
            mSkuRateView.setOnClickListener(this);
            mSkuRateView.setVisibility(View.INVISIBLE);
            mSkuRateView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public final boolean onPreDraw() {
                    mSkuRateView.getViewTreeObserver().removeOnPreDrawListener(this);
                    mSkuRateViewHeight = mSkuRateView.getHeight();
                    return false;
                }
            });
            mContentView.addView(mSkuRateView);
        }
    }

    /**
     * Fades the backdrop from 0 to 1 while sliding the view from screen height to 0 over 300 ms,
     * decelerating. On a 1920 px screen the panel starts 1920 px below its rest position. Also
     * records a show event with the given label.
     */
    private void showAnimation(View view, String str) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            mSkuStatisticsHelper.trackShow(str);
            ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mContentView, "alpha", 0.0f, 1.0f);
            int screenHeight = DensityUtils.getScreenHeight();
            ObjectAnimator animatorTop = ObjectAnimator.ofFloat(view, "translationY",
                screenHeight, 0.0f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(alphaAnimation).with(animatorTop);
            animatorSet.setDuration(300).setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * Returns true whenever a view is given, even while a dismissal is already running, so finish
     * never closes twice. It animates alpha and translation from their current values down to 0
     * and i. When the animation ends, it calls the superclass finish directly, since calling the
     * override would start the animation again.
     */
    private boolean disableAnimation(View view, int i) {
        if (view != null) {
            if (!mIsDismissing) {
                mIsDismissing = true;
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(mContentView, "alpha", mContentView.getAlpha(), 0.0f);
                ObjectAnimator animatorTop = ObjectAnimator.ofFloat(view, "translationY",
                        view.getTranslationY(), (float) i);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(alphaAnimation).with(animatorTop);
                animatorSet.setDuration(300).setInterpolator(new AccelerateInterpolator());
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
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
        return false;
    }

    /**
     * Set while the slide-out runs, so repeated finish calls start no second animation.
     */
    private boolean mIsDismissing;

    /**
     * Picks the first visible panel, checking extend, then base, then rate. If none is visible,
     * the activity closes at once. The exit transition is set on every call, even when the close
     * waits for the animation.
     */
    @Override
    public void finish() {
        View showingView = null;
        int viewHeight = 0;
        if (mSkuExtendView != null && mSkuExtendView.getVisibility() == View.VISIBLE) {
            showingView = mSkuExtendView;
            viewHeight = mSkuExtendViewHeight;
        } else if (mSkuBaseView != null && mSkuBaseView.getVisibility() == View.VISIBLE) {
            showingView = mSkuBaseView;
            viewHeight = mSkuBaseViewHeight;
        } else if (mSkuRateView != null && mSkuRateView.getVisibility() == View.VISIBLE) {
            showingView = mSkuRateView;
            viewHeight = mSkuRateViewHeight;
        }
        if (!disableAnimation(showingView, viewHeight)) {
            super.finish();
        }
        overridePendingTransition(-1, R.anim.alpha_out_200);
    }

    @Override
    public void onClick(View view) {
        // Taps on a panel are ignored. Only a backdrop tap is tracked as "outer" and closes the
        // sheet.
        if (view == mSkuExtendView || view == mSkuBaseView || view == mSkuRateView) {
            return;
        }
        mSkuStatisticsHelper.trackClick("outer", mCurrStatus == 1 ? "sku" : "主浮层");
        finish();
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }

    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if(quanotoMessage != null) {
            switch (quanotoMessage.mWhat) {
                case 7:
                    // Message 7 hides the whole content. An OK result in onActivityResult shows it
                    // again.
                    mContentView.setVisibility(View.INVISIBLE);
                    break;
                case 110:
                    SkuDataModel result = (SkuDataModel) quanotoMessage.mObj;
                    // Message 110 is only applied when the goods id matches and mArg3 equals this
                    // activity's hashCode, so updates meant for another instance are skipped. Only
                    // the extend panel is notified.
                    if (result != null && mCurrGoodsId == result.getGoodsId() && hashCode() == quanotoMessage.mArg3) {
                        mSkuDataModel = result;
                        if (mSkuExtendView != null) {
                            mSkuExtendView.notify(quanotoMessage, mSkuDataModel);
                        }
                    }
                    break;
                case 111:
                    SkuDataModel customAdrSkuDataModel = (SkuDataModel) quanotoMessage.mObj;
                    // Message 111 needs only a matching goods id. The base panel is refreshed only
                    // while it is visible.
                    if (customAdrSkuDataModel != null && mCurrGoodsId == customAdrSkuDataModel.getGoodsId()) {
                        mSkuDataModel = customAdrSkuDataModel;
                        if (mSkuExtendView != null) {
                            mSkuExtendView.notify(quanotoMessage, mSkuDataModel);
                        }
                        if (mSkuBaseView != null && mSkuBaseView.getVisibility() == View.VISIBLE) {
                            mSkuBaseView.notifySkuChange(mSkuDataModel, null, true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(WeexMessage weexMessage) {
        if (weexMessage != null) {
            switch(weexMessage.mWhat) {
                // Hides the content just like QuanotoMessage 7.
                case 300013:
                    mContentView.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
