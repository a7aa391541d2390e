/*
 * Renders a goods-detail promotion belt: a background image whose aspect ratio sets the view
 * height, a top area bound by PromotionBeltHelper, and either a left price area or a right
 * promotion-slip area. setData is the entry point. It saves its arguments, clears pending handler
 * work and tagged requests, derives an activity status, then binds each area in order. The saved
 * arguments let an activity-lifecycle observer rebind on resume, while pause clears pending work.
 * A load token drops stale image callbacks, and the overridden setVisibility keeps the height at
 * zero when hidden and at the computed height otherwise.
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

import app.shared.base.util.DisplayUtil;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.shared.core.image.ImageLoader;
import app.shared.core.list.view.adapter.BaseListAdapter;
import app.shared.core.network.request.RequestManager;
import app.shared.core.track.TrackHelper;
import app.shared.goods.callback.StatusCallback;
import app.shared.goods.promotion.PromotionBeltHelper;
import app.shared.goods.view.lifecycle.ActivityLifecycleHelper;

public class GoodsDetailPromotionBeltView3 extends FrameLayout {
    /**
     * The public mAdapter, mGoodsDetail, mSkuDataModel and mStatusCallback hold the last arguments
     * setData accepted; the resume callback passes them straight back into setData.
     */
    public BaseListAdapter mAdapter;
    public QuanotoImageView mBgIv;
    public GoodsDetail mGoodsDetail;
    public ViewGroup.LayoutParams mLayoutParams;
    public SkuDataModel mSkuDataModel;
    public StatusCallback mStatusCallback;
    private View mTopContainer;
    private View mRightContainer;
    private TextView mPromotionArrow;
    private LinearLayout mPromotionContent;
    private View mLeftContainer;
    private View mBlackContainer;
    private View mNotBlackContainer;
    /**
     * Price slots: both first-index groups get the same price, and the second index is _1 for a
     * normal price or _2 for a VIP price, with the unused one hidden.
     */
    private View mPriceContainer1_1;
    private TextView mPricePrefix1_1;
    private TextView mPrice1_1;
    private TextView mPriceSuffix1_1;
    private View mPriceContainer1_2;
    private TextView mPricePrefix1_2;
    private TextView mPrice1_2;
    private TextView mPriceSuffix1_2;
    private View mPriceContainer2_1;
    private TextView mPricePrefix2_1;
    private TextView mPrice2_1;
    private TextView mPriceSuffix2_1;
    private View mPriceContainer2_2;
    private TextView mPricePrefix2_2;
    private TextView mPrice2_2;
    private TextView mPriceSuffix2_2;
    /**
     * Contrast-price slots follow the same indexing as the price slots above, driven by
     * contrastPrice instead of price.
     */
    private View mContrastPriceContainer1_1;
    private TextView mContrastPricePrefix1_1;
    private TextView mContrastPrice1_1;
    private TextView mContrastPriceSuffix1_1;
    private View mContrastPriceContainer1_2;
    private TextView mContrastPricePrefix1_2;
    private TextView mContrastPrice1_2;
    private TextView mContrastPriceSuffix1_2;
    private View mContrastPriceContainer2_1;
    private TextView mContrastPricePrefix2_1;
    private TextView mContrastPrice2_1;
    private TextView mContrastPriceSuffix2_1;
    private View mContrastPriceContainer2_2;
    private TextView mContrastPricePrefix2_2;
    private TextView mContrastPrice2_2;
    private TextView mContrastPriceSuffix2_2;
    /**
     * Views ending in 1 are filled only in the black-card branch of setData, and those ending in 2
     * only in the other branch.
     */
    private TextView mAveragePrice1;
    private TextView mAveragePrice2;
    private TextView mMarketPrice1;
    private TextView mMarketPrice2;
    private FlowHorizontalLayout mPriceTags1;
    private FlowHorizontalLayout mPriceTags2;

    /**
     * Used only as the base width for the height ratio; the view itself is laid out MATCH_PARENT.
     * For example, 1080 px wide at density 3 gives 1080 - 60 = 1020.
     */
    public int mLayoutWidth = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(20f));
    /**
     * Stays WRAP_CONTENT until a background callback replaces it with a computed pixel height,
     * which setVisibility then reapplies whenever the view is shown.
     */
    public int mLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * 0 means not yet determined, 1 is set when isForeShow() holds and 2 when isIng() holds;
     * notifyStatusChange resets it to 0.
     */
    private int mActivityStatus = 0;
    /**
     * This handler is handed to bindTopContainer, so anything posted through it is dropped by
     * removeAllCallbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Identifies the latest background load; results from earlier loads are ignored.
     */
    private int mBgLoadToken = 0;

    static {
        // Runs once, when the class is first loaded.
        ReportUtil.addClassCallTime(347401363);
    }

    /**
     * Both shorter constructors funnel into the three-argument one, so every instance registers
     * the lifecycle observer and inflates its layout.
     */
    public GoodsDetailPromotionBeltView3(Context context) {
        this(context, null);
    }

    public GoodsDetailPromotionBeltView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPromotionBeltView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ties rebinding to the hosting activity's lifecycle, so pending work stops while paused
        // and resumes with the saved data.
        ActivityLifecycleHelper.observe(this, new ActivityLifecycleHelper.LifecycleCallback() {
            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing drops queued handler work and requests tagged with this view, so nothing
                // updates the belt while it is off screen.
                removeAllCallbacks();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Rebinds only a visible view; if setData never saved a goods detail, the saved
                // null makes setData hide the view instead.
                if (getVisibility() == VISIBLE) {
                    setData(mGoodsDetail, mSkuDataModel, mStatusCallback, mAdapter);
                }
            }
        });
        init();
    }

    /**
     * Passed to bindTopContainer as the status listener. It forwards to the saved callback, then
     * resets the status so the next setData derives it again from the belt data.
     */
    private void notifyStatusChange(int status) {
        if (mStatusCallback != null) {
            mStatusCallback.statusChange(status);
        }
        mActivityStatus = 0;
    }

    private void init() {
        // Inflates into this FrameLayout; every findViewById below depends on these ids existing
        // in that layout.
        inflate(getContext(), R.layout.vg, this);

        // The params object is kept in a field so the image callbacks can change only its height
        // and reapply it.
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutHeight);
        setLayoutParams(mLayoutParams);

        mBgIv = (QuanotoImageView) findViewById(R.id.rd);

        mTopContainer = findViewById(R.id.e31);

        mRightContainer = findViewById(R.id.d74);
        mPromotionArrow = (TextView) findViewById(R.id.cwd);
        mPromotionContent = (LinearLayout) findViewById(R.id.cwi);

        mLeftContainer = findViewById(R.id.br2);

        mBlackContainer = findViewById(R.id.s1);
        mNotBlackContainer = findViewById(R.id.ce2);

        mPriceContainer1_1 = findViewById(R.id.cuv);
        mPricePrefix1_1 = (TextView) findViewById(R.id.cvc);
        mPrice1_1 = (TextView) findViewById(R.id.cum);
        mPriceSuffix1_1 = (TextView) findViewById(R.id.cvj);
        mPriceContainer1_2 = findViewById(R.id.cuw);
        mPricePrefix1_2 = (TextView) findViewById(R.id.cvd);
        mPrice1_2 = (TextView) findViewById(R.id.cun);
        mPriceSuffix1_2 = (TextView) findViewById(R.id.cvk);

        mPriceContainer2_1 = findViewById(R.id.cuy);
        mPricePrefix2_1 = (TextView) findViewById(R.id.cvf);
        mPrice2_1 = (TextView) findViewById(R.id.cup);
        mPriceSuffix2_1 = (TextView) findViewById(R.id.cvm);
        mPriceContainer2_2 = findViewById(R.id.cuz);
        mPricePrefix2_2 = (TextView) findViewById(R.id.cvg);
        mPrice2_2 = (TextView) findViewById(R.id.cuq);
        mPriceSuffix2_2 = (TextView) findViewById(R.id.cvn);

        mContrastPriceContainer1_1 = findViewById(R.id.ahc);
        mContrastPricePrefix1_1 = (TextView) findViewById(R.id.ahi);
        mContrastPrice1_1 = (TextView) findViewById(R.id.ah7);
        mContrastPriceSuffix1_1 = (TextView) findViewById(R.id.aho);
        mContrastPriceContainer1_2 = findViewById(R.id.ahd);
        mContrastPricePrefix1_2 = (TextView) findViewById(R.id.ahj);
        mContrastPrice1_2 = (TextView) findViewById(R.id.ah8);
        mContrastPriceSuffix1_2 = (TextView) findViewById(R.id.ahp);

        mContrastPriceContainer2_1 = findViewById(R.id.ahf);
        mContrastPricePrefix2_1 = (TextView) findViewById(R.id.ahl);
        mContrastPrice2_1 = (TextView) findViewById(R.id.ah_);
        mContrastPriceSuffix2_1 = (TextView) findViewById(R.id.ahr);
        mContrastPriceContainer2_2 = findViewById(R.id.ahg);
        mContrastPricePrefix2_2 = (TextView) findViewById(R.id.ahm);
        mContrastPrice2_2 = (TextView) findViewById(R.id.aha);
        mContrastPriceSuffix2_2 = (TextView) findViewById(R.id.ahs);

        mAveragePrice1 = (TextView) findViewById(R.id.py);
        mAveragePrice2 = (TextView) findViewById(R.id.pz);
        mMarketPrice1 = (TextView) findViewById(R.id.c3t);
        mMarketPrice2 = (TextView) findViewById(R.id.c3u);
        // setFlags replaces the paint's flags, so anti-aliasing is re-added alongside
        // strike-through for both market-price views.
        mMarketPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mMarketPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mPriceTags1 = (FlowHorizontalLayout) findViewById(R.id.cvq);
        mPriceTags2 = (FlowHorizontalLayout) findViewById(R.id.cvr);

    }

    public void removeAllCallbacks() {
        // 移除所有待执行的消息和以本View为标记的请求
        mHandler.removeCallbacksAndMessages(null);
        // hashCode() is also the tag setData passes to bindTopContainer, so requests started there
        // with that tag are cancelled here.
        RequestManager.getInstance().cancel(hashCode());
    }

    /**
     * A null goods detail or a missing belt drops pending work and hides the view, leaving the
     * previously saved fields as they were. Otherwise the arguments are saved for rebinding on resume before
     * anything is bound.
     */
    public void setData(GoodsDetail goodsDetail, SkuDataModel skuDataModel, StatusCallback statusCallback, BaseListAdapter adapter) {
        // Returns before saving anything, so a later resume still rebinds the earlier data.
        if (goodsDetail == null || goodsDetail.appPromotionBeltView == null) {
            // 清楚数据时隐藏View
            removeAllCallbacks();
            setVisibility(GONE);
            return;
        }
        // 保存一下数据，Activity恢复时重新加载
        mGoodsDetail = goodsDetail;
        mSkuDataModel = skuDataModel;
        mStatusCallback = statusCallback;
        mAdapter = adapter;

        // Clearing before binding keeps work queued by an earlier bind from running against the
        // new data.
        removeAllCallbacks();
        setVisibility(VISIBLE);

        AppPromotionBeltView appPromotionBeltView = goodsDetail.appPromotionBeltView;

        // 状态未确定时，按活动数据确定状态
        if (mActivityStatus == 0) {
            // isForeShow is checked first, so a belt reporting both gives 1; if neither holds, the
            // status stays 0 and is tried again on the next call.
            if (appPromotionBeltView.isForeShow()) {
                mActivityStatus = 1;
            } else if (appPromotionBeltView.isIng()) {
                mActivityStatus = 2;
            }
        }


        // Receives the shared handler, the status listener and the hashCode tag, so its pending
        // work is covered by removeAllCallbacks.
        PromotionBeltHelper.bindTopContainer(mActivityStatus, appPromotionBeltView, mHandler, this::notifyStatusChange, mTopContainer, hashCode());

        // 加载背景
        final int bgLoadToken = ++mBgLoadToken;
        // Each call takes a new token that both callbacks capture. With two quick setData calls
        // holding tokens 1 and 2, a late result for 1 is ignored and cannot overwrite the newer
        // height or background.
        ImageLoader.loadBitmap(appPromotionBeltView.bgImageUrl, new ImageLoader.BitmapCallback() {
            @Override
            public void onFailed() {
                if (bgLoadToken != mBgLoadToken) {
                    return;
                }
                // 加载失败，默认实现，根据固定大小来
                mLayoutHeight = mLayoutWidth * DisplayUtil.dpToPx(65) / DisplayUtil.dpToPx(355);
                // The fallback keeps a 355:65 width-to-height ratio. At density 3 with width 1020
                // this is 1020 * 195 / 1065 = 186 px after integer division.
                mLayoutParams.height = mLayoutHeight;
                setLayoutParams(mLayoutParams);
                mBgIv.setBackgroundResource(R.drawable.ast);
            }

            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bgLoadToken != mBgLoadToken) {
                    return;
                }
                // 获取图片后，根据背景宽高比，设置组件的高度
                mLayoutHeight = mLayoutWidth * (bitmap.getHeight()) / (bitmap.getWidth());
                // The height follows the bitmap's aspect ratio: a 750 x 200 image at width 1020
                // gives 1020 * 200 / 750 = 272 px. Multiplying before dividing keeps the integer
                // result from collapsing to 0.
                mLayoutParams.height = mLayoutHeight;
                setLayoutParams(mLayoutParams);
                mBgIv.setBackground(new BitmapDrawable(bitmap));
            }
        });

        // Either price being present selects the price layout; the slip layout is used only when
        // both are null.
        if (appPromotionBeltView.price != null || appPromotionBeltView.contrastPrice != null) {
            // 价格数据

            // 1.显示价格跟对比价格
            mLeftContainer.setVisibility(VISIBLE);
            // 2.隐藏活动文字描述
            mRightContainer.setVisibility(GONE);

            // 3.区分黑卡与非黑卡的显示
            if (goodsDetail.isBlackCard()) {
                // Only one of the two containers is shown, but each branch fills just its own
                // average, market and tag views.
                mBlackContainer.setVisibility(VISIBLE);
                mNotBlackContainer.setVisibility(GONE);

                if (StringUtils.isNotEmpty(appPromotionBeltView.averagePrice)) {
                    // 均价
                    mAveragePrice1.setText(appPromotionBeltView.averagePrice);
                    mAveragePrice1.setVisibility(VISIBLE);
                } else {
                    mAveragePrice1.setVisibility(GONE);
                }
                if (StringUtils.isNotEmpty(appPromotionBeltView.marketPrice)) {
                    // 市场价
                    mMarketPrice1.setText(appPromotionBeltView.marketPrice);
                    mMarketPrice1.setVisibility(VISIBLE);
                } else {
                    mMarketPrice1.setVisibility(GONE);
                }
                // The tag row is bound with the current status, so tags can differ between the two
                // non-zero statuses.
                PromotionBeltHelper.bindPriceTags(goodsDetail.priceTags, mActivityStatus, getContext(), mPriceTags1);
            } else {
                mBlackContainer.setVisibility(GONE);
                mNotBlackContainer.setVisibility(VISIBLE);

                if (StringUtils.isNotEmpty(appPromotionBeltView.averagePrice)) {
                    // 均价
                    mAveragePrice2.setText(appPromotionBeltView.averagePrice);
                    mAveragePrice2.setVisibility(VISIBLE);
                } else {
                    mAveragePrice2.setVisibility(GONE);
                }
                if (StringUtils.isNotEmpty(appPromotionBeltView.marketPrice)) {
                    // 市场价
                    mMarketPrice2.setText(appPromotionBeltView.marketPrice);
                    mMarketPrice2.setVisibility(VISIBLE);
                } else {
                    mMarketPrice2.setVisibility(GONE);
                }
                PromotionBeltHelper.bindPriceTags(goodsDetail.priceTags, mActivityStatus, getContext(), mPriceTags2);
            }

            // 4.设置价格数据
            if (appPromotionBeltView.price != null) {
                // 隐藏另一组显示
                if (appPromotionBeltView.price.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                    // Both first-index containers are filled so either visible container shows the
                    // price. A priceType matching neither code leaves all four containers as they
                    // were.
                    mPriceContainer1_2.setVisibility(GONE);
                    mPriceContainer2_2.setVisibility(GONE);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.price, mPriceContainer1_1, mPricePrefix1_1, mPrice1_1, mPriceSuffix1_1);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.price, mPriceContainer2_1, mPricePrefix2_1, mPrice2_1, mPriceSuffix2_1);
                } else if (appPromotionBeltView.price.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                    mPriceContainer1_1.setVisibility(GONE);
                    mPriceContainer2_1.setVisibility(GONE);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.price, mPriceContainer1_2, mPricePrefix1_2, mPrice1_2, mPriceSuffix1_2);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.price, mPriceContainer2_2, mPricePrefix2_2, mPrice2_2, mPriceSuffix2_2);
                }
            } else {
                // With no price, all four slots are hidden in both containers.
                mPriceContainer1_1.setVisibility(GONE);
                mPriceContainer1_2.setVisibility(GONE);
                mPriceContainer2_1.setVisibility(GONE);
                mPriceContainer2_2.setVisibility(GONE);
            }

            if (appPromotionBeltView.contrastPrice != null) {
                // 隐藏另一组显示
                if (appPromotionBeltView.contrastPrice.priceType == PriceTypeEnum.NORMAL_PRICE.getCode()) {
                    mContrastPriceContainer1_2.setVisibility(GONE);
                    mContrastPriceContainer2_2.setVisibility(GONE);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.contrastPrice, mContrastPriceContainer1_1, mContrastPricePrefix1_1, mContrastPrice1_1, mContrastPriceSuffix1_1);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.contrastPrice, mContrastPriceContainer2_1, mContrastPricePrefix2_1, mContrastPrice2_1, mContrastPriceSuffix2_1);
                } else if (appPromotionBeltView.contrastPrice.priceType == PriceTypeEnum.VIP_PRICE.getCode()) {
                    mContrastPriceContainer1_1.setVisibility(GONE);
                    mContrastPriceContainer2_1.setVisibility(GONE);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.contrastPrice, mContrastPriceContainer1_2, mContrastPricePrefix1_2, mContrastPrice1_2, mContrastPriceSuffix1_2);
                    PromotionBeltHelper.bindPrice(appPromotionBeltView.contrastPrice, mContrastPriceContainer2_2, mContrastPricePrefix2_2, mContrastPrice2_2, mContrastPriceSuffix2_2);
                }
            } else {
                mContrastPriceContainer1_1.setVisibility(GONE);
                mContrastPriceContainer1_2.setVisibility(GONE);
                mContrastPriceContainer2_1.setVisibility(GONE);
                mContrastPriceContainer2_2.setVisibility(GONE);
            }
        } else {
            // Without prices, the right side shows the promotion slip if one exists.
            mLeftContainer.setVisibility(GONE);

            // 显示活动数据
            PromotionSlipView promotionSlipView = appPromotionBeltView.promotionSlipView;
            // A null slip and an empty or null slip list are both treated as having no promotion
            // text.
            if (promotionSlipView == null || !CollectionUtils.isNotEmpty(promotionSlipView.singleSlipViewList)) {
                // 没有活动信息
                mRightContainer.setVisibility(GONE);
            } else {
                String arrowType;
                // Arrow styles take priority in order: slip type 2 hides the arrow, then status 2
                // outside deposit pre-sale shows a text arrow, and anything else shows a 13 x 13
                // dp icon.
                if (appPromotionBeltView.promotionSlipView.slipViewType == 2) {
                    arrowType = "no_arrow";
                    mPromotionArrow.setVisibility(GONE);
                } else if (mActivityStatus == 2 && appPromotionBeltView.promotionBeltType != PromotionBeltTypeEnum.DEPOSIT_PRE_SALE.getCode()) {
                    // 已开始(定金预售不做处理)
                    arrowType = "has_text_arrow";
                    // The text arrow sizes to its title width with a fixed 17 dp height and a
                    // distinct background.
                    mPromotionArrow.setVisibility(VISIBLE);
                    mPromotionArrow.setText(appPromotionBeltView.promotionSlipView.actionTitle);
                    mPromotionArrow.setBackgroundResource(R.drawable.asq);
                    ViewGroup.LayoutParams layoutParams = mPromotionArrow.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = DisplayUtil.dpToPx(17f);
                    mPromotionArrow.setLayoutParams(layoutParams);
                } else {
                    arrowType = "no_text_arrow";
                    // The fixed-size form is set here because a view reused after a text arrow
                    // would otherwise keep the wrap-content width.
                    mPromotionArrow.setVisibility(VISIBLE);
                    mPromotionArrow.setBackgroundResource(R.drawable.asp);
                    ViewGroup.LayoutParams layoutParams = mPromotionArrow.getLayoutParams();
                    layoutParams.width = DisplayUtil.dpToPx(13f);
                    layoutParams.height = DisplayUtil.dpToPx(13f);
                    mPromotionArrow.setLayoutParams(layoutParams);
                }
                // Shown only after the arrow is configured, since this branch may follow a price
                // bind that hid the right side.
                mRightContainer.setVisibility(VISIBLE);

                // Gets the same arrowType string as the tracking call below, plus the delivery,
                // SKU and goods data used to build the slip rows.
                PromotionBeltHelper.bindPromotionSlip(arrowType, appPromotionBeltView.utScm, appPromotionBeltView.promotionSlipView, goodsDetail.delivery,
                        skuDataModel, goodsDetail.goodsId, getContext(), mPromotionContent, mRightContainer, 12, true, goodsDetail.businessLabel);
                // Tracking for the arrow view is keyed by "promotion_belt", the chosen arrow type
                // and the belt's utScm value.
                TrackHelper.bindTrack(mPromotionArrow, "promotion_belt", arrowType, appPromotionBeltView.utScm);
            }
        }

        // Runs last on both layout paths, after every area has been bound, and passes the saved
        // adapter.
        PromotionBeltHelper.bindAdapter(appPromotionBeltView, mAdapter, null, null, mContrastPriceContainer2_2);
    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding must also zero the height: the height is held in the layout params, and shown
        // views get back the last computed height.
        super.setVisibility(visibility);
        // Relies on layout params already being set; init sets them before setData can call this.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = mLayoutHeight;
        }
        setLayoutParams(layoutParams);
    }
}
