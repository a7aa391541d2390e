/*
 * Shows the deposit pre-sale block of a goods detail page and drives its countdown. setData fills
 * texts, colors, tags and the rule link from the goods' DepositPreSale, records tracking
 * attributes, then calls setStatus, which compares the offset-adjusted clock with the deposit
 * window. Inside the window, setTimeDesc either posts mCountDownRunnable at once or after a delay.
 * The runnable reposts itself each second on this view's queue, lowering mCountDownTime, and at
 * zero turns status 4 into 5 and notifies the status callback. Every place outside the runnable
 * that schedules it first removes pending posts, and detaching or stopHandler removes them too.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import goodsdetail.TagViewHelper;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.statistics.BaseDotBuilder;

public class GoodsDetailDepositViewNew extends LinearLayout {
    private static final String TAG = GoodsDetailDepositViewNew.class.getSimpleName();
    private View mDepositProcessView;

    private TextView mCombineDesc;
    private TextView mDeliveryDesc;

    private TextView mDepositBuyCount;
    private TextView mDepositLimitBuyCount;

    private TextView mDepositPriceDesc;
    private LinearLayout mPriceTagsGroup;
    private TextView mDepositProcessDesc;
    private TextView mDepositRuleDesc;

    private TextView mDepositTag;
    private TextView mDepositTime;
    private LinearLayout mDepositTimeSpecific;
    private TextView mDepositTimeHour;
    private TextView mDepositTimeMinute;
    private TextView mDepositTimeSecond;
    private TextView mDepositTotalPrice;
    private TextView mDepositTotalPriceSuffix;
    private TextView mDeductionDiscountDesc;
    /**
     * Deposit window bounds in ms; setStatus treats the start as inclusive and the end as
     * exclusive against the offset-adjusted clock.
     */
    private long mDepositEndTime;
    private long mDepositStartTime;

    private LinearLayout mMainContainer;
    private boolean mIsFactoryGoods;

    private GoodsDetailStatusCallback mStatusCallback;                                               //回调给外面的状态
    /**
     * 4 while inside the deposit window, 5 otherwise; setStatus sets it, and the countdown turns 4
     * into 5 when it reaches zero.
     */
    private int status;
    /**
     * Milliseconds left for the countdown; each tick displays this value and then reduces it by
     * 1000.
     */
    private long mCountDownTime;

    private BaseDotBuilder mDotBuilder = new BaseDotBuilder();

    /**
     * Each tick shows the current remaining value before subtracting a second, so a start of 2,500
     * ms shows 2,500, 1,500 and 500, then the value drops to -500 and the loop ends without
     * reposting.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (status == 4) {
                mDepositTime.setText("距结束");
            }
            if (mDepositTimeSpecific.getVisibility() != VISIBLE) {             //时间显示
                mDepositTimeSpecific.setVisibility(VISIBLE);
            }
            String[] time = TimeUtils2.splitSecondsParts(mCountDownTime);                              //更新时间
            mDepositTimeHour.setText(time[0]);
            mDepositTimeMinute.setText(time[1]);
            mDepositTimeSecond.setText(time[2]);

            mCountDownTime = mCountDownTime - 1000;
            // At zero or below the label is cleared and the callback fires once with the updated
            // status; no further post is made, so the chain stops here.
            if (mCountDownTime <= 0) {
                mDepositTime.setText("");
                if (status == 4) {
                    status = 5;                        //倒计时自动变更状态
                }
                if (mStatusCallback != null) {
                    mStatusCallback.statusChange(status);        //每一个状态都会回调,在变更状态之后回调
                }
            } else {
                // The post goes to this view's own queue, so removeCallbacks in stopHandler
                // cancels the pending tick.
                postDelayed(this, 1000);
            }
        }
    };

    public GoodsDetailDepositViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDepositViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated into this LinearLayout itself, so every findViewById below
        // searches its children.
        inflate(getContext(), R.layout.ur, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMainContainer = (LinearLayout) findViewById(R.id.bnq);

        mDepositTag = (TextView) findViewById(R.id.bny);
        mDepositBuyCount = (TextView) findViewById(R.id.bnz);
        mDepositLimitBuyCount = (TextView) findViewById(R.id.bo0);
        mDepositTime = (TextView) findViewById(R.id.bnt);
        mDepositTimeSpecific = (LinearLayout) findViewById(R.id.bnu);
        mDepositTimeHour = (TextView) findViewById(R.id.bnv);
        mDepositTimeMinute = (TextView) findViewById(R.id.bnw);
        mDepositTimeSecond = (TextView) findViewById(R.id.bnx);
        mDepositPriceDesc = (TextView) findViewById(R.id.bo1);
        mDepositTotalPrice = (TextView) findViewById(R.id.bo2);
        mDepositTotalPriceSuffix = (TextView) findViewById(R.id.bo3);
        mCombineDesc = (TextView) findViewById(R.id.bo4);
        mPriceTagsGroup = (LinearLayout) findViewById(R.id.bo5);
        mDeliveryDesc = (TextView) findViewById(R.id.bo6);
        mDeductionDiscountDesc = (TextView) findViewById(R.id.bo7);
        mDepositProcessView = findViewById(R.id.bo8);
        mDepositRuleDesc = (TextView) findViewById(R.id.bo9);
        mDepositProcessDesc = (TextView) findViewById(R.id.bo_);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick so the self-reposting runnable stops once the view leaves the
        // window.
        stopHandler();
        super.onDetachedFromWindow();
    }

    /**
     * 初始化数据
     */
    public void setData(final GoodsDetail data) {
        // Missing data, missing pre-sale info, or a start that is not before the end all hide the
        // view and return before any tracking or status work.
        if (ObjectUtils.isNull(data)) {
            setVisibility(GONE);
            return;
        }
        DepositPreSale depositPreSale = data.getDepositPreSale();
        if (ObjectUtils.isNull(depositPreSale)) {
            setVisibility(GONE);
            return;
        }
        // Clears any label left by an earlier call before setStatus writes a new one.
        mDepositTime.setText("");
        mDepositStartTime = depositPreSale.getDepositStartTime();
        mDepositEndTime = depositPreSale.getDepositEndTime();
        if (mDepositStartTime >= mDepositEndTime) {
            setVisibility(GONE);
            return;
        }
        // The same attribute map is reused on every call, so each key replaces its earlier value;
        // propertyDot at the end sends them.
        mDotBuilder.attributeMap.put("actionType", "page");
        mDotBuilder.attributeMap.put("ID", String.valueOf(data.getGoodsId()));
        mDotBuilder.attributeMap.put("isPrepayReduction", String.valueOf(depositPreSale.getDeductionPriceDesc()));

        setVisibility(View.VISIBLE);
        // Factory-store goods get the hh/hm colors and other goods get the l6/l_ colors; in both
        // cases one 10 dp RoundRectDrawable is shared by the three time-digit boxes.
        mIsFactoryGoods = ObjectUtils.isNotNull(data.getFactoryStoreGoods());
        if (mIsFactoryGoods) {
            mMainContainer.setBackgroundResource(R.color.hh);
            mDepositTotalPrice.setTextColor(ColorUtils.getColor(R.color.hh));
            mDepositTotalPriceSuffix.setTextColor(ColorUtils.getColor(R.color.hh));
            mDepositPriceDesc.setTextColor(ColorUtils.getColor(R.color.hh));
            RoundRectDrawable backgroundDrawable = new RoundRectDrawable(
                    DensityUtils.dpToPx(10),
                    ColorUtils.getColor(R.color.hm),
                    0,
                    0);
            mDepositTimeHour.setBackground(backgroundDrawable);
            mDepositTimeMinute.setBackground(backgroundDrawable);
            mDepositTimeSecond.setBackground(backgroundDrawable);
        } else {
            mMainContainer.setBackgroundResource(R.color.l6);
            mDepositTotalPrice.setTextColor(ColorUtils.getColor(R.color.l6));
            mDepositTotalPriceSuffix.setTextColor(ColorUtils.getColor(R.color.l6));
            mDepositPriceDesc.setTextColor(ColorUtils.getColor(R.color.l6));
            RoundRectDrawable backgroundDrawable = new RoundRectDrawable(
                    DensityUtils.dpToPx(10),
                    ColorUtils.getColor(R.color.l_),
                    0,
                    0);
            mDepositTimeHour.setBackground(backgroundDrawable);
            mDepositTimeMinute.setBackground(backgroundDrawable);
            mDepositTimeSecond.setBackground(backgroundDrawable);
        }
        mDepositTag.setText(depositPreSale.getSaleTag());                                             //预售标志
        //总定金预购数量
        mDepositBuyCount.setText(String.valueOf(depositPreSale.getTotalDepositBuyCount()));
        if (StringUtils.isNotBlank(depositPreSale.getTotalDepositLimitBuyCountDesc())) {
            mDepositLimitBuyCount.setVisibility(VISIBLE);
            mDepositLimitBuyCount.setText(depositPreSale.getTotalDepositLimitBuyCountDesc());
        } else {
            mDepositLimitBuyCount.setVisibility(GONE);
        }
        // priceTitle overwrites only when non-blank, so a blank value keeps whatever text the
        // label already had.
        if(StringUtils.isNotBlank(depositPreSale.priceTitle)){
            mDepositPriceDesc.setText(depositPreSale.priceTitle);
        }
        mDepositTotalPrice.setText(depositPreSale.handPrice);
        if (StringUtils.isNotBlank(depositPreSale.handPriceSuffix)) {
            mDepositTotalPriceSuffix.setVisibility(VISIBLE);
            mDepositTotalPriceSuffix.setText(depositPreSale.handPriceSuffix);
        } else {
            mDepositTotalPriceSuffix.setVisibility(GONE);
        }
        // Both lines are hidden first and at most one is shown. Tax and delivery text wins over
        // combine text, and when both are blank neither appears.
        mDeliveryDesc.setVisibility(GONE);
        mCombineDesc.setVisibility(GONE);
        if (StringUtils.isNotBlank(depositPreSale.taxAndDeliveryDesc)) {
            mDeliveryDesc.setVisibility(VISIBLE);
            mDeliveryDesc.setText(depositPreSale.taxAndDeliveryDesc);
        } else if(StringUtils.isNotBlank(depositPreSale.combineDesc)) {
            mCombineDesc.setVisibility(VISIBLE);
            mCombineDesc.setText(depositPreSale.combineDesc);
        }
        // An empty or missing list clears the group so tags from an earlier setData call do not
        // remain.
        if(!CollectionUtils.isEmpty(depositPreSale.priceTags)){
            TagViewHelper.addTagViews(getContext(),mIsFactoryGoods,depositPreSale.priceTags,mPriceTagsGroup);
        } else {
            mPriceTagsGroup.removeAllViews();
        }
        if (StringUtils.isNotBlank(depositPreSale.deductionAndDiscountDesc)) {
            mDeductionDiscountDesc.setVisibility(VISIBLE);
            // The text is parsed as HTML, so markup in it becomes styling rather than visible
            // characters.
            mDeductionDiscountDesc.setText(Html.fromHtml(depositPreSale.deductionAndDiscountDesc));
        } else {
            mDeductionDiscountDesc.setVisibility(GONE);
        }
        // Without a rule link the click listener is removed, so a link from an earlier call cannot
        // be opened. The description replaces the text only when it is non-blank.
        if (StringUtils.isNotBlank(depositPreSale.getRuleLink())) {
            mDepositRuleDesc.setVisibility(VISIBLE);
            if (StringUtils.isNotBlank(depositPreSale.getRuleDescription())) {
                mDepositRuleDesc.setText(depositPreSale.getRuleDescription());
            }
            mDepositProcessView.setOnClickListener(view -> {
                Router.with(getContext()).url(depositPreSale.getRuleLink())
                        .start();
            });
        } else {
            mDepositRuleDesc.setVisibility(GONE);
            mDepositProcessView.setOnClickListener(null);
        }
        mDepositProcessDesc.setText(depositPreSale.getProcessDescription());

        setStatus();                                                  //需要设置处于哪个阶段,设置完成之后需要回调

        // setStatus has just set status to 4 or 5, so isPrepay always follows this call.
        if (status == 4) {
            mDotBuilder.attributeMap.put("isPrepay", "1");
        } else if (status == 5) {
            mDotBuilder.attributeMap.put("isPrepay", "2");
        }
        // Sent after setStatus so isPrepay reflects the status just computed.
        mDotBuilder.propertyDot("productPage", null);
    }

    /**
     * 设置状态
     */
    protected void setStatus() {
        // Uses the same offset-adjusted clock as setTimeDesc, so the window check and the
        // countdown start agree.
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().timeOffset;
        // At exactly the end time, or any time before the start, the else branch runs. Inside the
        // window the callback is not called here; it fires when the countdown reaches zero.
        if (currentTime >= mDepositStartTime && currentTime < mDepositEndTime) {       //定金支付期
            status = 4;
            setTimeDesc(mDepositEndTime,"结束");
        } else {
            // Outside the window the view hides, stops any running countdown, and records and
            // reports status 5.
            stopHandler();
            status = 5;
            setVisibility(GONE);
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(5);
            }
        }
    }

    /**
     * Optional; every notifying site checks it for null first.
     */
    public void setStatusCallback(GoodsDetailStatusCallback statusCallback) {
        this.mStatusCallback = statusCallback;
    }

    /**
     * Same-day targets start a live countdown at once. Otherwise the label shows the formatted
     * time, and the countdown is scheduled to start at TimeUtils2.getDayStartMillis(timeStamp), counting
     * the time left from that point. If that is 00:00 on a day ending at 14:30, the count starts
     * at 52,200,000 ms.
     */
    protected void setTimeDesc(long timeStamp, String timeDesc) {
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().timeOffset;//加上时间偏移量后的当前时间
        //倒计时是今天
        boolean isInOneDay = TimeUtils2.isSameDay(timeStamp, currentTime);
        if (isInOneDay) {                                                     //只有同一天才能倒计时
            mCountDownTime = timeStamp - currentTime;
            // Removing first keeps a single tick chain alive when setData runs again while a
            // countdown is pending.
            removeCallbacks(mCountDownRunnable);
            post(mCountDownRunnable);
        } else {
            String timeSpecificDesc = TimeUtils2.formatDayRelative(timeStamp,
                    new String[]{"", "明日"},
                    new String[]{"HH:mm", "HH:mm", "yyyy年M月d日\nHH:mm"},
                    timeDesc);

            // The digit boxes stay hidden while the formatted label shows; the runnable makes them
            // visible again on its first tick.
            mDepositTimeSpecific.setVisibility(GONE);
            mDepositTime.setText(timeSpecificDesc);
            long milliseconds = TimeUtils2.getDayStartMillis(timeStamp);
            mCountDownTime = timeStamp - milliseconds;
            removeCallbacks(mCountDownRunnable);
            // The delay is the day-start value minus now. If that is negative, the Handler treats
            // it as zero and the runnable runs without waiting.
            postDelayed(mCountDownRunnable, milliseconds - currentTime);
        }
    }

    /**
     * Also called on detach and when setStatus falls outside the window.
     */
    public void stopHandler() {
        removeCallbacks(mCountDownRunnable);
    }
}
