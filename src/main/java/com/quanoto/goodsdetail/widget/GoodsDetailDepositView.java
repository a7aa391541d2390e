/*
 * Draws the deposit pre-sale price banner on the goods detail page and drives its countdown to the
 * deposit end time. setData fills the price texts, the tag chips and the discount text, picks the
 * gradient by factory-goods status, logs a page track event, and then calls setCountDownText.
 * setCountDownText either registers a per-second timer with the shared CountDownManager, or shows
 * the end time and posts a Handler task that registers the timer later. An activity lifecycle
 * binding clears the pending task and the timers on pause and replays setData on resume, so the
 * countdown is always recomputed against the current time. Each timer is keyed by this view's
 * hashCode.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import config.AppConfig;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor;
import com.quanoto.modules.goodsdetail.widget.CountDownManager;
import com.quanoto.modules.track.PropertyAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * 商品详情页-定金预售
 */
public class GoodsDetailDepositView extends RelativeLayout {
    private TextView mDepositPriceDesc;
    private TextView mDepositTotalPrice;
    private TextView mDepositTotalPriceSuffix;
    private FlowHorizontalLayout mPriceTagsGroup;
    private TextView mDeductionDiscountDesc;
    private TextView mDepositLimitBuyCount;
    private TextView mDepositTime;
    /**
     * Holds the delayed task that starts the countdown when the end falls on a later day;
     * removeAllCallbacks empties it.
     */
    private Handler mHandler = new Handler();
    /**
     * End of the deposit phase in epoch milliseconds, compared against the device clock plus the
     * server offset.
     */
    private long mDepositEndTime;
    private GoodsDetailStatusCallback mStatusCallback;
    /**
     * Reused for every tick's label text and cleared at the start of each tick.
     */
    private StringBuilder mBuilder = new StringBuilder();
    /**
     * Remembered so that a replay on resume applies the same padding choice as the last explicit
     * call.
     */
    private boolean mFrom417;

    public GoodsDetailDepositView(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The detail last shown, replayed on resume; it is null whenever the view was hidden for lack
     * of data.
     */
    private GoodsDetail mGoodsDetail;
    public GoodsDetailDepositView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pausing drops the pending task and every countdown this view owns. Resuming re-runs
        // setData, which rebuilds the view and restarts the countdown from the current time. A
        // null stored detail just keeps the view hidden.
        ActivityLifecycleMonitor.bind(this, new ActivityLifecycleMonitor.ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                setData(mGoodsDetail, mFrom417);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                removeAllCallbacks();
            }
        });
        init();
    }

    private void init() {
        inflate(getContext(), GoodsDetailResources.LayoutRes.goodsdetail_deposit_sale_view, this);
        // The fixed 55dp height here matches the height the setVisibility override restores.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(55)));
        mDepositPriceDesc = findViewById(GoodsDetailResources.IdRes.deposit_price_desc);
        mDepositTotalPrice = findViewById(GoodsDetailResources.IdRes.deposit_total_price);
        mDepositTotalPriceSuffix = findViewById(GoodsDetailResources.IdRes.deposit_total_price_suffix);
        mPriceTagsGroup = findViewById(GoodsDetailResources.IdRes.price_tags);
        mDeductionDiscountDesc = findViewById(GoodsDetailResources.IdRes.deduction_discount_desc);
        mDepositLimitBuyCount = findViewById(GoodsDetailResources.IdRes.deposit_limit_buy_count);
        mDepositTime = findViewById(GoodsDetailResources.IdRes.deposit_time);
    }

    public void setStatusCallback(GoodsDetailStatusCallback callback) {
        mStatusCallback = callback;
    }

    /**
     * Every branch calls removeAllCallbacks before changing state, so a countdown or delayed task
     * from earlier data cannot keep updating the label. Each visible call also clears and rebuilds
     * the tag chips and sends a track event, and that includes each replay on resume.
     */
    public void setData(final GoodsDetail goodsDetail, boolean from417) {
        if (goodsDetail == null) {
            removeAllCallbacks();
            mGoodsDetail = null;
            setVisibility(GONE);
            return;
        }
        final DepositPreSale deposit = goodsDetail.depositPreSale;
        if (deposit == null) {
            removeAllCallbacks();
            mGoodsDetail = null;
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            removeAllCallbacks();
            mGoodsDetail = goodsDetail;
            mFrom417 = from417;
            if (from417) {
                setPadding(DensityUtils.dpToPx(10), 0, DensityUtils.dpToPx(10), 0);
            } else {
                setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), 0);
            }
            final boolean isFactoryGoods = goodsDetail.isFactoryGoods();
            final int[] depositColors;
            // Factory goods get a blue two-stop gradient; all other goods get a red one. The chip
            // text colours below follow the same split.
            if (isFactoryGoods) {
                depositColors = new int[] {0xff5591e0, 0xff3367c0};
            } else {
                depositColors = new int[] {0xffff5c84, 0xffff4a4a};
            }
            setBackground(ColorUtils.createGradientDrawable(depositColors, 0.0f));
            if (StringUtils.isNotBlank(deposit.depositSellDesc)) {
                mDepositLimitBuyCount.setVisibility(VISIBLE);
                mDepositLimitBuyCount.setText(deposit.depositSellDesc);
            } else {
                mDepositLimitBuyCount.setVisibility(GONE);
            }
            if (StringUtils.isNotBlank(deposit.priceTitle)) {
                mDepositPriceDesc.setVisibility(VISIBLE);
                mDepositPriceDesc.setText(deposit.priceTitle);
            } else {
                mDepositPriceDesc.setVisibility(GONE);
            }
            mDepositTotalPrice.setText(deposit.handPrice);
            if (StringUtils.isNotBlank(deposit.handPriceSuffix)) {
                mDepositTotalPriceSuffix.setVisibility(VISIBLE);
                mDepositTotalPriceSuffix.setText(deposit.handPriceSuffix);
            } else {
                mDepositTotalPriceSuffix.setVisibility(GONE);
            }
            // Chips are rebuilt from scratch in a fixed order: the tax and delivery chip first,
            // then priceTags in list order, then the combined text.
            mPriceTagsGroup.removeAllViews();
            // The value 2 is passed as it stands to the flow layout.
            mPriceTagsGroup.setPortraitGravity(2);
            if (StringUtils.isNotBlank(deposit.taxAndDeliveryDesc)) {
                TextView priceFlag = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpFloatToPx(15.0f));
                priceFlag.setBackground(new RoundRectDrawable(DensityUtils.dpFloatToPx(15.0f), 0xfffff0f0, 0, 0));
                if (isFactoryGoods) {
                    priceFlag.setTextColor(0xff234f8c);
                } else {
                    priceFlag.setTextColor(0xffFF0000);
                }
                priceFlag.setGravity(Gravity.CENTER_VERTICAL);
                priceFlag.setPadding(DensityUtils.dpFloatToPx(5.0f), 0, DensityUtils.dpFloatToPx(5.0f), 0);
                priceFlag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                priceFlag.setLayoutParams(layoutParams);
                priceFlag.setText(deposit.taxAndDeliveryDesc);
                mPriceTagsGroup.addView(priceFlag);
            }
            if (CollectionUtils.isNotEmpty(deposit.priceTags)) {
                int len = deposit.priceTags.size();
                for (int i = 0; i < len; i++) {
                    TextView priceFlag = new TextView(getContext());
                    LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpFloatToPx(15.0f));
                    priceFlag.setBackground(new RoundRectDrawable(DensityUtils.dpFloatToPx(15.0f), 0xfffff0f0, 0, 0));
                    if (isFactoryGoods) {
                        priceFlag.setTextColor(0xff234f8c);
                    } else {
                        priceFlag.setTextColor(0xffFF0000);
                    }
                    priceFlag.setGravity(Gravity.CENTER_VERTICAL);
                    priceFlag.setPadding(DensityUtils.dpFloatToPx(5.0f), 0, DensityUtils.dpFloatToPx(5.0f), 0);
                    priceFlag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    priceFlag.setLayoutParams(layoutParams);
                    priceFlag.setText(deposit.priceTags.get(i));
                    mPriceTagsGroup.addView(priceFlag);
                }
            }
            // 组合文案
            if (StringUtils.isNotBlank(deposit.combineDesc)) {
                // Unlike the chips above, this entry has no rounded background and uses white 10dp
                // text.
                TextView priceFlag = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpFloatToPx(15.0f));
                priceFlag.setTextColor(0xffffffff);
                priceFlag.setGravity(Gravity.CENTER_VERTICAL);
                priceFlag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                priceFlag.setLayoutParams(layoutParams);
                priceFlag.setText(deposit.combineDesc);
                mPriceTagsGroup.addView(priceFlag);
            }
            // The group is hidden when none of the three sources added a child.
            if (mPriceTagsGroup.getChildCount() > 0) {
                mPriceTagsGroup.setVisibility(VISIBLE);
            } else {
                mPriceTagsGroup.setVisibility(GONE);
            }
            if (StringUtils.isNotBlank(deposit.deductionAndDiscountDesc)) {
                mDeductionDiscountDesc.setVisibility(VISIBLE);
                // This text is parsed as HTML, so markup in the server string is rendered, not
                // shown literally.
                mDeductionDiscountDesc.setText(Html.fromHtml(deposit.deductionAndDiscountDesc));
            } else {
                mDeductionDiscountDesc.setVisibility(GONE);
            }
            // The end time must be stored before setCountDownText, which reads only the field.
            mDepositEndTime = deposit.getDepositEndTime();
            setCountDownText();

            // The track event carries the goods ID, the deduction description as text (the string
            // "null" if it is null) and a fixed "1" prepay flag.
            TrackUtils.track(getContext(), new PropertyAction().startBuild()
                .buildActionType("page")
                .buildID(String.valueOf(goodsDetail.goodsId)) // 商品ID
                .buildExtKey("isPrepayReduction", String.valueOf(deposit.getDeductionPriceDesc()))
                .buildExtKey("isPrepay", "1") // 预付商品
                .commit());
        }
    }

    /**
     * There are three cases. If the end is on the same day as now, it counts down at once: for
     * example, ending at 18:00 with now at 17:00 gives 3,600,000 ms ticking every 1000 ms. If the
     * end is on a later day, it shows the formatted end time and posts a task that starts the
     * countdown later. If the end has passed, it registers a zero-length timer and hides the view.
     */
    private void setCountDownText() {
        // Adding the server offset keeps the comparison on the server's clock, not the device's.
        long nowTime = System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
        if (nowTime < mDepositEndTime) {
            if (TimeUtils2.isSameDay(mDepositEndTime, nowTime)) {
                // 当天结束：直接倒计时
                long futureTime = mDepositEndTime - nowTime;
                CountDownManager.getInstance().addTask(new DepositCountDownTimer(futureTime, 1000));
            } else {
                // 非当天结束：先显示结束时间，到结束当天再开始倒计时
                String[] unit = {"", "明日"};
                String[] form = {"HH:mm", "HH:mm", "MM.dd HH:mm"};
                String depositEndTimeStr = TimeUtils2.formatDayRelative(mDepositEndTime, unit, form, "结束");
                mDepositTime.setText(depositEndTimeStr);
                // With D returned for the end time E, the task waits D − now and then counts down
                // E − D, so the count reaches zero at E. For example, now = 1,000, D = 5,000 and E
                // = 8,000 give a 4,000 ms wait and a 3,000 ms countdown.
                long todayEnd = TimeUtils2.getDayStartMillis(mDepositEndTime);
                long futureTime = mDepositEndTime - todayEnd;
                Runnable task = () -> {
                    CountDownManager.getInstance().addTask(new DepositCountDownTimer(futureTime, 1000));
                };
                mHandler.postDelayed(task, todayEnd - nowTime);
            }
        } else {
            // The timer still gets this view's owner id, so the next removeAllCallbacks drops it.
            // mGoodsDetail is kept, so each resume repeats this branch.
            CountDownManager.getInstance().addTask(new DepositCountDownTimer(0, 100));
            setVisibility(GONE);
        }
    }

    /**
     * Adapts the stored duration and interval to the CountDownManager listener contract and writes
     * each tick into the time label.
     */
    private final class DepositCountDownTimer extends CountDownManager.CountDownListener {
        private long millisInFuture;
        private long countDownInterval;

        public DepositCountDownTimer(long millisInFuture, long countDownInterval) {
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

        @Override
        public long getMillisInFuture() {
            return millisInFuture;
        }

        @Override
        public long getCountDownInterval() {
            return countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The label is made visible on the first tick, because the same-day path never sets
            // its visibility anywhere else.
            if (mDepositTime.getVisibility() != VISIBLE) {
                mDepositTime.setVisibility(VISIBLE);
            }
            mBuilder.delete(0, mBuilder.length());
            // The first three parts are joined with colons after the fixed prefix.
            String[] time = TimeUtils2.splitSecondsParts(millisUntilFinished);
            mBuilder.append("距结束 ").append(time[0]).append(":").append(time[1]).append(":")
                .append(time[2]);
            mDepositTime.setText(mBuilder);
        }

        @Override
        public void onFinish() {
            if (mStatusCallback != null) {
                // Status code 5 is passed to the page callback as it stands, and only if one was
                // set.
                mStatusCallback.statusChange(5);
            }
        }

        @Override
        public int getOwnerId() {
            // Using the outer view's hashCode lets removeAllCallbacks remove every timer this view
            // registered with a single remove call.
            return GoodsDetailDepositView.this.hashCode();
        }
    }

    private void removeAllCallbacks() {
        // Passing null to removeCallbacksAndMessages clears every pending runnable and message on
        // this handler.
        mHandler.removeCallbacksAndMessages(null);
        CountDownManager.getInstance().remove(hashCode());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // GONE collapses the view to 0; any other value restores the fixed 55dp height set in
        // init.
        layoutParams.height = visibility == GONE ? 0 : DensityUtils.dpToPx(55);
        setLayoutParams(layoutParams);
    }
}
