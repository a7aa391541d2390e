/*
 * Shows a promotion belt on a goods detail page: `setData` binds the background image, a top
 * status strip, a left price area, a right promotion slip area with an arrow, and price tags from
 * a `GoodsDetail`. The belt's height comes from the background bitmap's aspect ratio, or from a
 * fixed 355:85 ratio if loading fails. The top strip's height is scaled by the same factor.
 * `setVisibility` is overridden so that a gone belt takes zero height. Activity lifecycle
 * callbacks rebind the last stored data on resume and cancel pending callbacks on pause.
 * `mActivityStatus` carries the activity phase from one bind to the next until
 * `notifyStatusChange` resets it.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.goodsdetail.model.AppPromotionBeltView;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PriceTypeEnum;
import com.quanoto.goodsdetail.model.PriceView;
import com.quanoto.goodsdetail.model.PromotionBeltTypeEnum;
import com.quanoto.goodsdetail.model.PromotionSlipView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.core.base.event.registry.CallbackRegistry;
import lib.core.base.image.ImageLoader;
import lib.core.base.track.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.base.util.collections.CollectionUtils;
import lib.core.basic.util.DensityUtil;
import lib.core.basic.util.ColorUtil;
import com.quanoto.base.util.StringUtils;
import lib.core.goods.helper.PromotionBeltHelper;
import lib.core.goods.callback.StatusCallback;
import lib.core.goods.view.lifecycle.ActivityLifecycleHelper;

public class GoodsDetailPromotionBeltView2 extends FrameLayout {
    public QuanotoImageView mBgIv;
    private View mLeftContainer;
    private ImageView mLine;
    private TextView mPrice1, mPrice2;
    private TextView mPricePrefix1, mPricePrefix2;
    private TextView mPriceSuffix1, mPriceSuffix2;
    private TextView mContrastPrice1, mContrastPrice2;
    private TextView mContrastPricePrefix1, mContrastPricePrefix2;
    private TextView mContrastPriceSuffix1, mContrastPriceSuffix2;
    private TextView mAveragePrice;
    private TextView mMarketPrice;
    private FlowHorizontalLayout mPriceTags1, mPriceTags2;
    private View mBlackContainer;
    private View mNotBlackContainer;
    private View mPriceContainer1;
    private View mPriceContainer2;
    private View mContrastPriceContainer1;
    private View mContrastPriceContainer2;
    public View mTopContainer;
    private View mRightContainer;
    private TextView mPromotionArrow;
    private LinearLayout mPromotionContent;
    /**
     * Target width in pixels: screen width minus 20dp. Both height formulas scale from it; for
     * example, a 1080px screen at density 3 gives 1080 - 60 = 1020.
     */
    public int mLayoutWidth = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(20f);
    // Identifies the latest background load; results from earlier loads are ignored.
    private int mBgLoadToken = 0;
    /**
     * Stays WRAP_CONTENT until a background load succeeds or fails and computes a pixel height;
     * `setVisibility` reapplies this value whenever the view is not GONE.
     */
    public int mLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public ViewGroup.LayoutParams mLayoutParams;
    /**
     * Scaled in place by the load callbacks, so `setData` resets it to 26dp before each load;
     * otherwise repeated binds would compound the scaling.
     */
    public int mTopLayoutHeight = DensityUtil.dpToPx(26f);
    public ViewGroup.LayoutParams mTopLayoutParams;
    /**
     * 0 means the phase is not yet known, 1 means fore-show and 2 means in progress, as set in
     * `setData`. Once set, it is kept across binds until `notifyStatusChange` resets it to 0.
     */
    private int mActivityStatus = 0;
    public SkuDataModel mSkuDataModel;
    public StatusCallback mStatusCallback;
    public AdapterContext mAdapter;
    /**
     * Handed to `bindTopStatus` for anything it schedules, so that `removeAllCallbacks` can cancel
     * it.
     */
    private Handler mHandler = new Handler();
    public GoodsDetail mGoodsDetail;

    static {
        ReportUtil.addClassCallTime(347401362);
    }

    /**
     * A null token removes every pending callback and message on the handler. The registry entry
     * uses `hashCode()`, the same key passed to `bindTopStatus`. Runs before each rebind, on pause
     * and when hiding, so timers from older data never fire against newer data.
     */
    public void removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
        // 同时移除以当前 view 的 hashCode 注册的回调
        CallbackRegistry.getInstance().remove(hashCode());
    }

    /**
     * Forwards the resource id to the stored callback, if any. It then resets the phase to 0, so
     * the next `setData` recomputes it from the fore-show and in-progress flags.
     */
    private void notifyStatusChange(int resourceId) {
        if (mStatusCallback != null) {
            mStatusCallback.statusChange(resourceId);
        }
        mActivityStatus = 0;
    }

    public GoodsDetailPromotionBeltView2(Context context) {
        this(context, null);
    }

    public GoodsDetailPromotionBeltView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lifecycle hooks are registered before inflation. On resume, the view rebinds from its stored
     * fields only while VISIBLE; if `setData` never ran, those fields are null and the rebind
     * simply hides the view.
     */
    public GoodsDetailPromotionBeltView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ActivityLifecycleHelper.register(this, new ActivityLifecycleHelper.LifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (getVisibility() == VISIBLE) {
                    setData(mGoodsDetail, mSkuDataModel, mStatusCallback, mAdapter);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pending status timers stop while the activity is paused; the resume hook
                // re-creates them by rebinding.
                removeAllCallbacks();
            }
        });
        init();
    }

    private void init() {
        // Inflates the belt layout into this view. The width is -1 (MATCH_PARENT), and the height
        // is still WRAP_CONTENT here.
        FrameLayout.inflate(getContext(), R.layout.vf, this);
        mLayoutParams = new FrameLayout.LayoutParams(-1, mLayoutHeight);
        setLayoutParams(mLayoutParams);
        mBgIv = (QuanotoImageView) findViewById(R.id.rd);
        mTopContainer = findViewById(R.id.e31);
        // This params object is kept and its height is mutated after each background load.
        mTopLayoutParams = mTopContainer.getLayoutParams();
        mRightContainer = findViewById(R.id.d74);
        mPromotionArrow = (TextView) findViewById(R.id.cwd);
        mPromotionContent = (LinearLayout) findViewById(R.id.cwi);
        mLine = (ImageView) findViewById(R.id.bto);
        mLeftContainer = findViewById(R.id.br2);
        mBlackContainer = findViewById(R.id.s1);
        mNotBlackContainer = findViewById(R.id.ce2);
        mPriceContainer1 = findViewById(R.id.cuu);
        mPricePrefix1 = (TextView) findViewById(R.id.cvb);
        mPrice1 = (TextView) findViewById(R.id.cul);
        mPriceSuffix1 = (TextView) findViewById(R.id.cvi);
        mPriceContainer2 = findViewById(R.id.cux);
        mPricePrefix2 = (TextView) findViewById(R.id.cve);
        mPrice2 = (TextView) findViewById(R.id.cuo);
        mPriceSuffix2 = (TextView) findViewById(R.id.cvl);
        mContrastPriceContainer1 = findViewById(R.id.ahb);
        mContrastPricePrefix1 = (TextView) findViewById(R.id.ahh);
        mContrastPrice1 = (TextView) findViewById(R.id.ah6);
        mContrastPriceSuffix1 = (TextView) findViewById(R.id.ahn);
        mContrastPriceContainer2 = findViewById(R.id.ahe);
        mContrastPricePrefix2 = (TextView) findViewById(R.id.ahk);
        mContrastPrice2 = (TextView) findViewById(R.id.ah9);
        mContrastPriceSuffix2 = (TextView) findViewById(R.id.ahq);
        mAveragePrice = (TextView) findViewById(R.id.px);
        mMarketPrice = (TextView) findViewById(R.id.c3s);
        // `setFlags` replaces the paint's flags with strike-through plus anti-aliasing, so the
        // market price is drawn crossed out.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPriceTags1 = (FlowHorizontalLayout) findViewById(R.id.cvq);
        mPriceTags2 = (FlowHorizontalLayout) findViewById(R.id.cvr);
    }

    /**
     * If the detail or its belt is null, pending callbacks are cancelled and the view is hidden.
     * Otherwise the arguments are stored so the resume hook can rebind with them. Callbacks are
     * then cleared before `bindTopStatus` schedules new ones.
     */
    public void setData(GoodsDetail goodsDetail, SkuDataModel skuDataModel, StatusCallback statusCallback, AdapterContext searchAdapter) {
        if (goodsDetail == null || goodsDetail.appPromotionBeltView == null) {
            removeAllCallbacks();
            setVisibility(GONE);
            return;
        }
        // 用于刷新需要
        mGoodsDetail = goodsDetail;
        mSkuDataModel = skuDataModel;
        mStatusCallback = statusCallback;
        mAdapter = searchAdapter;
        removeAllCallbacks();
        mTopLayoutHeight = DensityUtil.dpToPx(26f);
        setVisibility(VISIBLE);
        AppPromotionBeltView appPromotionBeltView = goodsDetail.appPromotionBeltView;
        // The phase is computed only when unknown. If the belt is neither fore-showing nor in
        // progress, it stays 0.
        if (mActivityStatus == 0) {
            if (appPromotionBeltView.isForeShow()) {
                mActivityStatus = 1;
            } else if (appPromotionBeltView.isIng()) {
                mActivityStatus = 2;
            }
        }
        // The status lambda routes to `notifyStatusChange`. Passing the handler and `hashCode()`
        // ties whatever is scheduled to the cancellation done in `removeAllCallbacks`.
        PromotionBeltHelper.bindTopStatus(mActivityStatus, appPromotionBeltView, mHandler, status -> notifyStatusChange(status),
                mTopContainer, hashCode());
        // If `actionTextColor` cannot be used, `Color.RED` is passed as the default.
        mPromotionArrow.setTextColor(ColorUtil.parseColor(appPromotionBeltView.actionTextColor, Color.RED));
        // Each bind takes a new token. A load that finishes after a later `setData` sees a
        // mismatch and returns, so it cannot overwrite newer heights or the background.
        final int bgLoadToken = ++mBgLoadToken;
        ImageLoader.loadBitmap(appPromotionBeltView.bgImageUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                if (bgLoadToken != mBgLoadToken) {
                    return;
                }
                // 适配背景图片
                // 获取真实的高度
                mLayoutHeight = mLayoutWidth * bitmap.getHeight() / bitmap.getWidth();
                mLayoutParams.height = mLayoutHeight;
                setLayoutParams(mLayoutParams);
                // top相关适配
                // 获得缩放后对应的高
                mTopLayoutHeight = mTopLayoutHeight * mLayoutHeight / DensityUtil.dpToPx(85f);
                mTopLayoutParams.height = mTopLayoutHeight;
                mTopContainer.setLayoutParams(mTopLayoutParams);
                mBgIv.setBackground(new BitmapDrawable(bitmap));
            }

            @Override
            public void onLoadFailed() {
                if (bgLoadToken != mBgLoadToken) {
                    return;
                }
                // 加载失败时用默认的背景图，高度按 355:85 的比例计算
                mLayoutHeight = mLayoutWidth * DensityUtil.dpToPx(85f) / DensityUtil.dpToPx(355f);
                mLayoutParams.height = mLayoutHeight;
                setLayoutParams(mLayoutParams);
                mTopLayoutHeight = mTopLayoutHeight * mLayoutHeight / DensityUtil.dpToPx(85f);
                mTopLayoutParams.height = mTopLayoutHeight;
                mTopContainer.setLayoutParams(mTopLayoutParams);
                mBgIv.setBackgroundResource(R.drawable.ass);
            }
        });
        // The left area and the divider are shown if at least one of the two prices is present.
        if (appPromotionBeltView.price != null || appPromotionBeltView.contrastPrice != null) {
            mLeftContainer.setVisibility(VISIBLE);
            mLine.setVisibility(VISIBLE);
            if (appPromotionBeltView.price != null) {
                // Normal price uses the first container and hides the VIP group; VIP price hides
                // the first container and binds the second group. A type matching neither code
                // changes no views here, leaving their earlier state.
                if (appPromotionBeltView.price.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                    // 普通价
                    mPriceContainer2.setVisibility(GONE);
                    mBlackContainer.setVisibility(GONE);
                    PromotionBeltHelper.bindNormalPrice(appPromotionBeltView.price, mPriceContainer1, mPricePrefix1, mPrice1, mPriceSuffix1);
                } else if (appPromotionBeltView.price.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                    // 黑卡价
                    mPriceContainer1.setVisibility(GONE);
                    PromotionBeltHelper.bindVipPrice(appPromotionBeltView.price, mBlackContainer, mPriceContainer2, mPricePrefix2, mPrice2, mPriceSuffix2);
                }
            } else {
                mPriceContainer1.setVisibility(GONE);
                mPriceContainer2.setVisibility(GONE);
                mBlackContainer.setVisibility(GONE);
            }
            // Mirrors the main price, except that for a VIP contrast price the not-black container
            // is the group passed to `bindVipPrice`, while a normal contrast price hides it.
            if (appPromotionBeltView.contrastPrice != null) {
                if (appPromotionBeltView.contrastPrice.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                    // 普通价
                    mContrastPriceContainer2.setVisibility(GONE);
                    mNotBlackContainer.setVisibility(GONE);
                    PromotionBeltHelper.bindNormalPrice(appPromotionBeltView.contrastPrice, mContrastPriceContainer1, mContrastPricePrefix1, mContrastPrice1, mContrastPriceSuffix1);
                } else if (appPromotionBeltView.contrastPrice.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                    // 黑卡价
                    mContrastPriceContainer1.setVisibility(GONE);
                    PromotionBeltHelper.bindVipPrice(appPromotionBeltView.contrastPrice, mNotBlackContainer, mContrastPriceContainer2, mContrastPricePrefix2, mContrastPrice2, mContrastPriceSuffix2);
                }
            } else {
                mContrastPriceContainer1.setVisibility(GONE);
                mContrastPriceContainer2.setVisibility(GONE);
                mNotBlackContainer.setVisibility(GONE);
            }
            if (StringUtils.isNotBlank(appPromotionBeltView.averagePrice)) {
                mAveragePrice.setText(appPromotionBeltView.averagePrice);
                mAveragePrice.setVisibility(VISIBLE);
            } else {
                mAveragePrice.setVisibility(GONE);
            }
            if (StringUtils.isNotBlank(appPromotionBeltView.marketPrice)) {
                mMarketPrice.setText(appPromotionBeltView.marketPrice);
                mMarketPrice.setVisibility(VISIBLE);
            } else {
                mMarketPrice.setVisibility(GONE);
            }
            // Black-card goods put their tags in the first tag row; all other goods use the
            // second. The unused row is hidden.
            if (goodsDetail.isBlackCard()) {
                PromotionBeltHelper.bindPriceTags(goodsDetail.priceTags, mActivityStatus, getContext(), mPriceTags1);
                mPriceTags2.setVisibility(GONE);
            } else {
                PromotionBeltHelper.bindPriceTags(goodsDetail.priceTags, mActivityStatus, getContext(), mPriceTags2);
                mPriceTags1.setVisibility(GONE);
            }
        } else {
            // 如果左侧价格都没有，那么整个左侧都没有
            mLeftContainer.setVisibility(GONE);
            mLine.setVisibility(GONE);
        }
        PromotionSlipView promotionSlipView = appPromotionBeltView.promotionSlipView;
        String elementType;
        // The right side appears only when the slip view exists and has at least one entry.
        if (promotionSlipView != null && CollectionUtils.isNotEmpty(promotionSlipView.singleSlipViewList)) {
            // Slip type 2 hides the arrow entirely.
            if (appPromotionBeltView.promotionSlipView.slipViewType == 2) {
                mPromotionArrow.setVisibility(GONE);
                elementType = "no_arrow";
            } else {
                // A text arrow at 17dp tall appears only while in progress (phase 2) and when the
                // belt is not a deposit pre-sale. Every other case uses a 13dp square icon arrow.
                // `elementType` records which case was chosen for binding and exposure tracking.
                if ((mActivityStatus == 2) && appPromotionBeltView.promotionBeltType != PromotionBeltTypeEnum.DEPOSIT_PRE_SALE.getCode()) {
                    mPromotionArrow.setVisibility(VISIBLE);
                    mPromotionArrow.setText(appPromotionBeltView.promotionSlipView.actionTitle);
                    mPromotionArrow.setBackgroundResource(R.drawable.asq);
                    ViewGroup.LayoutParams layoutParams = mPromotionArrow.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = DensityUtil.dpToPx(17f);
                    mPromotionArrow.setLayoutParams(layoutParams);
                    elementType = "has_text_arrow";
                } else {
                    mPromotionArrow.setVisibility(VISIBLE);
                    mPromotionArrow.setBackgroundResource(R.drawable.asp);
                    ViewGroup.LayoutParams layoutParams = mPromotionArrow.getLayoutParams();
                    layoutParams.width = DensityUtil.dpToPx(13f);
                    layoutParams.height = DensityUtil.dpToPx(13f);
                    mPromotionArrow.setLayoutParams(layoutParams);
                    elementType = "no_text_arrow";
                }
            }
            // The divider's final state follows only the right side: this line and the GONE in the
            // else branch override whatever the left-side branch chose.
            mLine.setVisibility(VISIBLE);
            mRightContainer.setVisibility(VISIBLE);
            PromotionBeltHelper.bindPromotionSlip(elementType, appPromotionBeltView.utScm, appPromotionBeltView.promotionSlipView, goodsDetail.delivery,
                    skuDataModel, goodsDetail.goodsId, getContext(), mPromotionContent, mRightContainer, 12, false, goodsDetail.businessLabel);
            // Exposure is tracked on the arrow view under "promotion_belt", using the element type
            // chosen above.
            ExposureTracker.track(mPromotionArrow, "promotion_belt", elementType, appPromotionBeltView.utScm);
        } else {
            mLine.setVisibility(GONE);
            mRightContainer.setVisibility(GONE);
        }
        // Runs on every successful bind, whether or not prices or slips exist.
        PromotionBeltHelper.bindAdapter(appPromotionBeltView, mAdapter, null, null, mContrastPriceContainer2);
    }

    /**
     * GONE forces a height of 0 so the belt takes no space; any other visibility, including
     * INVISIBLE, restores the last computed height. When the view's params are `mLayoutParams`,
     * this writes into that same object.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = mLayoutHeight;
        }
        setLayoutParams(layoutParams);
    }
}
