/*
 * Renders a promotion belt on a goods detail page: setData reads the model's AppPromotionBeltView
 * and fills a fixed inflated tree of price, contrast price, hand price and promotion slip views,
 * choosing one of two containers per price by its priceType and hiding the other. The background
 * image loads asynchronously, and on success or failure the latest load resizes the whole view and
 * its top container to an aspect ratio. A Handler and an EventCenter registration keyed by
 * hashCode() are shared with PromotionBeltUtil.setupActivityStatus, and removeAllCallbacks clears
 * both. It runs at the start of each bind, on Activity pause, and when data is missing. On resume
 * a visible view re-binds from the last arguments stored by setData, and the setVisibility
 * override keeps the height at zero while GONE.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.quanoto.goodsdetail.model.PromotionSlipView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.modules.event.core.EventCenter;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.common.base.ui.drawable.RoundedBackgroundDrawable;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.DensityUtils;
import app.common.base.util.ColorUtil;
import com.quanoto.base.util.StringUtils;
import app.common.goods.callback.StatusCallback;
import app.common.goods.promotion.PromotionBeltUtil;
import app.common.goods.lifecycle.activity.ActivityLifecycleHelper;

public class GoodsDetailPromotionBeltView1 extends FrameLayout {
    /**
     * Fixed pixel width that every height is derived from: screen width minus 20dp, e.g. 1080 - 60
     * = 1020 at density 3. This class never reassigns it, so each aspect computation starts from
     * the same width.
     */
    public int mLayoutWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(20.0F);
    /**
     * Starts as WRAP_CONTENT and becomes a pixel height only once a background load callback runs;
     * setVisibility applies whatever value it holds at that moment.
     */
    public int mLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Base top-container size in pixels (26dp by 225dp). The load callbacks scale these in place,
     * so setData resets them before each load, or repeated binds would compound the scaling.
     */
    public int mTopLayoutHeight = DensityUtils.dpToPx(26.0F);
    public int mTopLayoutWidth = DensityUtils.dpToPx(225.0F);
    public QuanotoImageView mBgIv;
    public View mTopContainer;
    private View mRightContainer;
    private View mLeftContainer;
    /**
     * The same object init installs; the load callbacks change its height and reinstall it.
     */
    public ViewGroup.LayoutParams mLayoutParams;
    /**
     * Taken from the inflated top container; its width and height are overwritten with the scaled
     * top size.
     */
    public ViewGroup.LayoutParams mTopLayoutParams;
    private TextView mPromotionArrow;
    private LinearLayout mPromotionContent;
    private ImageView mLine;

    /**
     * Price views come in numbered pairs: setData binds set 1 when priceType equals NORMAL_PRICE's
     * code and set 2 when it equals VIP_PRICE's, hiding the other container.
     */
    private TextView mBreakPricePrefix;
    private View mPriceContainer1;
    private TextView mPricePrefix1;
    private TextView mPrice1;
    private TextView mPriceSuffix1;
    private View mPriceContainer2;
    private TextView mPricePrefix2;
    private TextView mPrice2;
    private TextView mPriceSuffix2;

    private View mContrastPriceContainer1;
    private TextView mContrastPricePrefix1;
    private TextView mContrastPrice1;
    private TextView mContrastPriceSuffix1;
    private View mContrastPriceContainer2;
    private TextView mContrastPricePrefix2;
    private TextView mContrastPrice2;
    private TextView mContrastPriceSuffix2;
    private TextView mAveragePrice;
    private TextView mMarketPrice;
    private FlowHorizontalLayout mPriceTags;

    private View mHandPriceContainer1;
    private TextView mHandPricePrefix1;
    private TextView mHandPriceUnit1;
    private TextView mHandPrice1;
    private TextView mHandPriceSuffix1;
    private View mHandPriceContainer2;
    private TextView mHandPricePrefix2;
    private TextView mHandPriceUnit2;
    private TextView mHandPrice2;
    private TextView mHandPriceSuffix2;

    private View mHandContrastPriceContainer1;
    private TextView mHandContrastPricePrefix1;
    private TextView mHandContrastPriceUnit1;
    private TextView mHandContrastPrice1;
    private TextView mHandContrastPriceSuffix1;
    private View mHandContrastPriceContainer2;
    private TextView mHandContrastPricePrefix2;
    private TextView mHandContrastPriceUnit2;
    private TextView mHandContrastPrice2;
    private TextView mHandContrastPriceSuffix2;
    // 0: not yet determined, 1: foreshow, 2: in progress
    private int mActivityStatus = 0;
    /**
     * Everything posted to this handler is dropped by removeAllCallbacks, so work queued during
     * one bind cannot outlive the next bind or an Activity pause.
     */
    private Handler mHandler = new Handler();
    // Incremented by each background load; only the callback of the latest load is applied.
    private int mBgLoadSeq = 0;

    /**
     * Stored by setData so the resume listener can re-bind with the same arguments;
     * notifyStatusChange reads mStatusCallback at the moment a change fires.
     */
    public StatusCallback mStatusCallback;
    public GoodsDetail mGoodsDetail;
    public SkuDataModel mSkuDataModel;
    public AdapterContext mAdapter;

    static {
        // Runs once when the class is first loaded, before any instance exists.
        ReportUtil.addClassCallTime(347401361);
    }

    public GoodsDetailPromotionBeltView1(Context context) {
        this(context, null);
    }

    public GoodsDetailPromotionBeltView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The lifecycle listener is registered before init inflates the layout; its callbacks only use
     * state that setData fills later.
     */
    public GoodsDetailPromotionBeltView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ActivityLifecycleHelper.register(this, new ActivityLifecycleHelper.ActivityLifecycleListener() {
            @Override
            public void onActivityPaused(Activity activity) {
                // Stops pending handler work and the event registration while the Activity is
                // paused.
                removeAllCallbacks();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only a visible belt re-binds. If setData was never called the stored detail is
                // null, so this re-bind hides the view.
                if (getVisibility() == VISIBLE) {
                    setData(mGoodsDetail, mSkuDataModel, mStatusCallback, mAdapter);
                }
            }
        });
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ve, this);
        // Setting params here makes getLayoutParams() non-null when the setVisibility override
        // writes a height; at this point the height is still WRAP_CONTENT.
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutHeight);
        setLayoutParams(mLayoutParams);
        mBgIv = (QuanotoImageView) findViewById(R.id.rd);
        mTopContainer = findViewById(R.id.e31);
        mTopLayoutParams = mTopContainer.getLayoutParams();
        mRightContainer = findViewById(R.id.d74);
        mPromotionArrow = (TextView) findViewById(R.id.cwd);
        mPromotionContent = (LinearLayout) findViewById(R.id.cwi);
        mLine = (ImageView) findViewById(R.id.bto);
        mLeftContainer = findViewById(R.id.br2);

        mBreakPricePrefix = (TextView) findViewById(R.id.zj);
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
        // setFlags replaces the paint's whole flag set, leaving only strike-through and
        // anti-aliasing on the market price text.
        mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPriceTags = (FlowHorizontalLayout) findViewById(R.id.cvp);

        mHandPriceContainer1 = findViewById(R.id.b_j);
        mHandPricePrefix1 = (TextView) findViewById(R.id.b_l);
        mHandPriceUnit1 = (TextView) findViewById(R.id.b_p);
        mHandPrice1 = (TextView) findViewById(R.id.b_h);
        mHandPriceSuffix1 = (TextView) findViewById(R.id.b_n);
        mHandPriceContainer2 = findViewById(R.id.b_k);
        mHandPricePrefix2 = (TextView) findViewById(R.id.b_m);
        mHandPriceUnit2 = (TextView) findViewById(R.id.b_q);
        mHandPrice2 = (TextView) findViewById(R.id.b_i);
        mHandPriceSuffix2 = (TextView) findViewById(R.id.b_o);

        mHandContrastPriceContainer1 = findViewById(R.id.b__);
        mHandContrastPricePrefix1 = (TextView) findViewById(R.id.b_b);
        mHandContrastPriceUnit1 = (TextView) findViewById(R.id.b_f);
        mHandContrastPrice1 = (TextView) findViewById(R.id.b_8);
        mHandContrastPriceSuffix1 = (TextView) findViewById(R.id.b_d);
        mHandContrastPriceContainer2 = findViewById(R.id.b_a);
        mHandContrastPricePrefix2 = (TextView) findViewById(R.id.b_c);
        mHandContrastPriceUnit2 = (TextView) findViewById(R.id.b_g);
        mHandContrastPrice2 = (TextView) findViewById(R.id.b_9);
        mHandContrastPriceSuffix2 = (TextView) findViewById(R.id.b_e);
    }

    public void removeAllCallbacks() {
        // A null token removes every pending Runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        // hashCode() is the same key setData passes to setupActivityStatus, so this undoes that
        // registration.
        EventCenter.getInstance().unregister(hashCode());
    }

    /**
     * Binds in a fixed order: store arguments, clear old callbacks, reset the top size, derive
     * status, set colors, start the background load, then bind the price column, slip area, hand
     * prices and VIP styling. The load finishes later, so its layout changes can land after the
     * rest of the bind.
     */
    public void setData(GoodsDetail goodsDetail, SkuDataModel skuDataModel, StatusCallback callback, AdapterContext adapter) {
        // Missing model or belt data hides the view and still clears work from an earlier bind;
        // the stored fields keep their previous values.
        if (goodsDetail == null || goodsDetail.appPromotionBeltView == null) {
            removeAllCallbacks();
            setVisibility(GONE);
            return;
        }
        mGoodsDetail = goodsDetail;
        mSkuDataModel = skuDataModel;
        mStatusCallback = callback;
        mAdapter = adapter;
        // Clearing before the status setup means repeated binds, such as one per resume, leave a
        // single set of handler work and one event registration.
        removeAllCallbacks();
        mTopLayoutWidth = DensityUtils.dpToPx(225.0F);
        mTopLayoutHeight = DensityUtils.dpToPx(26.0F);
        setVisibility(VISIBLE);
        AppPromotionBeltView appPromotionBeltView = goodsDetail.appPromotionBeltView;
        // Status is derived only while it is 0 and then persists across re-binds until
        // notifyStatusChange resets it. A model that is neither foreshow nor in progress leaves it
        // at 0, and that 0 is passed on.
        if (mActivityStatus == 0) {
            if (appPromotionBeltView.isForeShow()) {
                mActivityStatus = 1;
            } else if (appPromotionBeltView.isIng()) {
                mActivityStatus = 2;
            }
        }

        // Changes reported through the lambda reach notifyStatusChange, which runs the callback
        // and clears the status for the next bind.
        PromotionBeltUtil.setupActivityStatus(mActivityStatus, appPromotionBeltView, mHandler, status -> notifyStatusChange(status), mTopContainer, hashCode());

        // Set-1 hand price colors: each reads a string from the model, with the hex literal as the
        // second argument to ColorUtil.parseColor.
        mHandPricePrefix1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPricePrefixColor, 0xffff0000));
        mHandPriceUnit1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPriceColor, 0xffff0000));
        mHandPrice1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPriceColor, 0xffff0000));
        mHandPriceSuffix1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPriceColor, 0xffff0000));

        // Set 2 uses different literals, and its prefix gets a RoundedBackgroundDrawable built
        // from dpIntToPx(100) and handPricePrefixBgColor.
        mHandPricePrefix2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPricePrefixColor, 0xffffdeb1));
        mHandPricePrefix2.setBackground(new RoundedBackgroundDrawable(DensityUtils.dpIntToPx(100),
                ColorUtil.parseColor(appPromotionBeltView.handPricePrefixBgColor, 0xff2a2a30), 0, 0));
        mHandPriceUnit2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPriceColor, 0xff333333));
        mHandPrice2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPriceColor, 0xff333333));
        mHandPriceSuffix2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handPriceColor, 0xff333333));

        mHandContrastPricePrefix1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0x80333333));
        mHandContrastPriceUnit1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0x80333333));
        mHandContrastPrice1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0x80333333));
        mHandContrastPriceSuffix1.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0x80333333));

        // For hand contrast set 2 the rounded background goes on the whole container rather than
        // on its prefix.
        mHandContrastPriceContainer2.setBackground(new RoundedBackgroundDrawable(DensityUtils.dpIntToPx(100),
                ColorUtil.parseColor(appPromotionBeltView.handContrastPriceAreaBgColor, 0xff2a2a30), 0, 0));
        mHandContrastPricePrefix2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0xffffdeb1));
        mHandContrastPriceUnit2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0xffffdeb1));
        mHandContrastPrice2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0xffffdeb1));
        mHandContrastPriceSuffix2.setTextColor(ColorUtil.parseColor(appPromotionBeltView.handContrastPriceColor, 0xffffdeb1));

        mPromotionArrow.setTextColor(ColorUtil.parseColor(appPromotionBeltView.actionTextColor, 0xffff0000));
        // Scale the belt and its top container to the background image's aspect ratio
        final int loadSeq = ++mBgLoadSeq;
        ImageLoader.loadBitmap(appPromotionBeltView.bgImageUrl, new ImageLoader.LoadCallback() {
            @Override
            public void onFailure() {
                if (loadSeq != mBgLoadSeq) {
                    return;
                }
                // Fall back to the default 355x95 ratio and background
                mLayoutHeight = mLayoutWidth * DensityUtils.dpToPx(95.0F) / DensityUtils.dpToPx(355.0F);
                mLayoutParams.height = mLayoutHeight;
                setLayoutParams(mLayoutParams);
                // The top container scales by the belt's ratio to a 355x95dp frame: height 78 *
                // 272 / 285 = 74, width 675 * 1020 / 1065 = 646. It reads the current fields, so
                // it depends on setData having reset them.
                mTopLayoutHeight = mTopLayoutHeight * mLayoutHeight / DensityUtils.dpToPx(95.0F);
                mTopLayoutWidth = mTopLayoutWidth * mLayoutWidth / DensityUtils.dpToPx(355.0F);
                mTopLayoutParams.height = mTopLayoutHeight;
                mTopLayoutParams.width = mTopLayoutWidth;
                mTopContainer.setLayoutParams(mTopLayoutParams);
                mBgIv.setBackgroundResource(R.drawable.asr);
            }

            @Override
            public void onSuccess(Bitmap resource) {
                if (loadSeq != mBgLoadSeq) {
                    return;
                }
                // Height follows the bitmap's aspect: a 710x190 bitmap at width 1020 gives 1020 *
                // 190 / 710 = 272.
                mLayoutHeight = mLayoutWidth * resource.getHeight() / resource.getWidth();
                mLayoutParams.height = mLayoutHeight;
                setLayoutParams(mLayoutParams);
                // The same top scaling as in onFailure, applied to the values setData reset before
                // this load.
                mTopLayoutHeight = mTopLayoutHeight * mLayoutHeight / DensityUtils.dpToPx(95.0F);
                mTopLayoutWidth = mTopLayoutWidth * mLayoutWidth / DensityUtils.dpToPx(355.0F);
                mTopLayoutParams.height = mTopLayoutHeight;
                mTopLayoutParams.width = mTopLayoutWidth;
                mTopContainer.setLayoutParams(mTopLayoutParams);
                mBgIv.setBackground(new BitmapDrawable(resource));
            }
        });
        // titleWidth is 11 when the price column shows and 12 when it is hidden; it and
        // isEmptyPrice are used only by bindPromotionSlip below.
        boolean isEmptyPrice = false;
        int titleWidth = 0;
        // Either price alone is enough to show the left column and the divider; each price is then
        // bound or hidden on its own.
        if (appPromotionBeltView.price != null || appPromotionBeltView.contrastPrice != null) {
            isEmptyPrice = false;
            titleWidth = 11;
            mLeftContainer.setVisibility(VISIBLE);
            mLine.setVisibility(VISIBLE);
            // A priceType matching neither code touches neither container, so both keep the
            // visibility an earlier bind left.
            if (appPromotionBeltView.price != null) {
                if (appPromotionBeltView.price.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                    mPriceContainer2.setVisibility(GONE);
                    PromotionBeltUtil.bindMainPrice(appPromotionBeltView.promotionBeltType, appPromotionBeltView.price, mBreakPricePrefix, mPriceContainer1, mPricePrefix1, mPrice1, mPriceSuffix1);
                } else if (appPromotionBeltView.price.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                    mPriceContainer1.setVisibility(GONE);
                    PromotionBeltUtil.bindMainPrice(appPromotionBeltView.promotionBeltType, appPromotionBeltView.price, mBreakPricePrefix, mPriceContainer2, mPricePrefix2, mPrice2, mPriceSuffix2);
                }
            } else {
                // The break prefix, otherwise handed to bindMainPrice, is hidden along with both
                // containers.
                mBreakPricePrefix.setVisibility(GONE);
                mPriceContainer1.setVisibility(GONE);
                mPriceContainer2.setVisibility(GONE);
            }

            if (appPromotionBeltView.contrastPrice != null) {
                if (appPromotionBeltView.contrastPrice.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                    PromotionBeltUtil.bindPrice(appPromotionBeltView.contrastPrice, mContrastPriceContainer1, mContrastPricePrefix1, mContrastPrice1, mContrastPriceSuffix1);
                    mContrastPriceContainer2.setVisibility(GONE);
                } else if (appPromotionBeltView.contrastPrice.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                    mContrastPriceContainer1.setVisibility(GONE);
                    PromotionBeltUtil.bindPrice(appPromotionBeltView.contrastPrice, mContrastPriceContainer2, mContrastPricePrefix2, mContrastPrice2, mContrastPriceSuffix2);
                }
            } else {
                mContrastPriceContainer1.setVisibility(GONE);
                mContrastPriceContainer2.setVisibility(GONE);
            }
            // Blank average or market price strings hide their view. These checks run only when
            // some price exists; otherwise the whole left column is GONE.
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
            // Price tags receive mActivityStatus as derived at the top of this bind.
            PromotionBeltUtil.bindPriceTags(goodsDetail.priceTags, mActivityStatus, getContext(), mPriceTags);
        } else {
            isEmptyPrice = true;
            titleWidth = 12;
            mLeftContainer.setVisibility(GONE);
            mLine.setVisibility(GONE);
        }
        PromotionSlipView promotionSlipView = appPromotionBeltView.promotionSlipView;
        // The slip area shows only with a non-null slip view and a non-empty list. Otherwise the
        // divider is hidden too, so it appears only when both a price and a slip list are present.
        if (promotionSlipView != null && CollectionUtils.isNotEmpty(promotionSlipView.singleSlipViewList)) {
            String pageType;
            // slipViewType 2 hides the arrow; any other value shows a 13dp arrow. The chosen
            // pageType goes to both bindPromotionSlip and the exposure tracker.
            if (appPromotionBeltView.promotionSlipView.slipViewType == 2) {
                pageType = "no_arrow";
                mPromotionArrow.setVisibility(GONE);
            } else {
                pageType = "no_text_arrow";
                mPromotionArrow.setVisibility(VISIBLE);
                mPromotionArrow.setBackgroundResource(R.drawable.asp);
                ViewGroup.LayoutParams layoutParams = mPromotionArrow.getLayoutParams();
                layoutParams.width = DensityUtils.dpToPx(13.0F);
                layoutParams.height = DensityUtils.dpToPx(13.0F);
                mPromotionArrow.setLayoutParams(layoutParams);
            }
            mRightContainer.setVisibility(VISIBLE);
            PromotionBeltUtil.bindPromotionSlip(pageType, appPromotionBeltView.utScm, appPromotionBeltView.promotionSlipView,
                    goodsDetail.delivery, mSkuDataModel, goodsDetail.goodsId, getContext(),
                    mPromotionContent, mRightContainer, titleWidth, isEmptyPrice, goodsDetail.businessLabel);
            // Exposure is attached to the arrow view even when type 2 has set it GONE.
            ExposureTracker.track(mPromotionArrow, "promotion_belt", pageType, appPromotionBeltView.utScm);
        } else {
            mLine.setVisibility(GONE);
            mRightContainer.setVisibility(GONE);
        }
        // Hand price and hand contrast price follow the same NORMAL/VIP split, and a null
        // PriceView hides both of its containers.
        PriceView handPrice = appPromotionBeltView.handPrice;
        if (handPrice != null) {
            if (handPrice.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                PromotionBeltUtil.bindPrice(appPromotionBeltView.handPrice, mHandPriceContainer1, mHandPricePrefix1, mHandPrice1, mHandPriceSuffix1);
                mHandPriceContainer2.setVisibility(GONE);
            } else if (appPromotionBeltView.handPrice.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                mHandPriceContainer1.setVisibility(GONE);
                PromotionBeltUtil.bindPrice(appPromotionBeltView.handPrice, mHandPriceContainer2, mHandPricePrefix2, mHandPrice2, mHandPriceSuffix2);
            }
        } else {
            mHandPriceContainer1.setVisibility(GONE);
            mHandPriceContainer2.setVisibility(GONE);
        }

        PriceView handContrastPrice = appPromotionBeltView.handContrastPrice;
        if (handContrastPrice != null) {
            if (handContrastPrice.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                PromotionBeltUtil.bindPrice(appPromotionBeltView.handContrastPrice, mHandContrastPriceContainer1, mHandContrastPricePrefix1, mHandContrastPrice1, mHandContrastPriceSuffix1);
                mHandContrastPriceContainer2.setVisibility(GONE);
            } else if (appPromotionBeltView.handContrastPrice.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                mHandContrastPriceContainer1.setVisibility(GONE);
                PromotionBeltUtil.bindPrice(appPromotionBeltView.handContrastPrice, mHandContrastPriceContainer2, mHandContrastPricePrefix2, mHandContrastPrice2, mHandContrastPriceSuffix2);
            }
        } else {
            mHandContrastPriceContainer1.setVisibility(GONE);
            mHandContrastPriceContainer2.setVisibility(GONE);
        }

        // Runs last, after each container's visibility for this bind is decided, and receives only
        // the set-2 containers plus the adapter.
        PromotionBeltUtil.applyVipStyle(appPromotionBeltView, mAdapter, mHandPriceContainer2, mHandContrastPriceContainer2, mContrastPriceContainer2);
    }

    private void notifyStatusChange(int status) {
        // Copying the field makes the null check and the call use the same reference.
        StatusCallback statusCallback = mStatusCallback;
        if (statusCallback != null) {
            statusCallback.statusChange(status);
        }
        // Resetting to 0 makes the next setData derive the status again from the model.
        mActivityStatus = 0;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Relies on init having set params. GONE collapses the height to 0, and any other
        // visibility restores mLayoutHeight, which stays WRAP_CONTENT until a background load has
        // run.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = mLayoutHeight;
        }
        // Reinstalling the params requests a layout pass with the changed height.
        setLayoutParams(layoutParams);
    }
}
