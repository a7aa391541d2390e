/*
 * Shows the deposit pre-sale block of a goods detail: setData fills the inflated texts, colors and
 * links from the detail's depositPreSale, then starts a countdown to the deposit end time. The
 * countdown runs as CountDownManager tasks owned by this view's hashCode, and an end time on a
 * later day is first delayed through mHandler. A lifecycle listener rebinds the stored detail on
 * resume and clears both timer sources on pause. When a task finishes, the status callback gets
 * statusChange(5). The view hides by collapsing its height, so it can sit in a RecyclerView row.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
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
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.modules.goodsdetail.widget.CountDownManager;
import com.quanoto.goodsdetail.utils.PriceTextUtils;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor;
import com.quanoto.modules.track.PropertyAction;
import com.quanoto.modules.track.TrackHelper;

public class GoodsDetailDepositDefaultView extends LinearLayout {
    private LinearLayout mMainContainer;
    private TextView mDepositTag;
    private TextView mDepositBuyCount;
    private TextView mDepositLimitBuyCount;
    private TextView mDepositTime;
    private LinearLayout mDepositTimeSpecific;
    private TextView mDepositTimeHour;
    private TextView mDepositTimeMinute;
    private TextView mDepositTimeSecond;
    private TextView mDepositPriceDesc;
    private TextView mDepositTotalPrice;
    private TextView mDepositTotalPriceSuffix;
    private TextView mCombineDesc;
    private LinearLayout mPriceTagsGroup;
    private TextView mDeliveryDesc;
    private TextView mDeductionDiscountDesc;
    private TextView mDepositRuleDesc;
    private TextView mDepositProcessDesc;
    private View mDepositProcessView;
    /**
     * Holds the delayed start of a countdown whose end time falls on a later day;
     * removeAllCallbacks clears every pending message on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Deposit end time in epoch millis, compared against device time shifted by the server offset.
     */
    private long mDepositEndTime;
    private GoodsDetail mGoodsDetail;
    private GoodsDetailStatusCallback mStatusCallback;

    public GoodsDetailDepositDefaultView(Context context) {
        this(context, null);
    }

    public GoodsDetailDepositDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailDepositDefaultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Rebinding on resume restarts the countdown from the current time after the pause cleared
        // it; before the first setData call mGoodsDetail is null, so a resume only collapses the
        // view.
        ActivityLifecycleMonitor.bind(this, new ActivityLifecycleMonitor.ActivityLifecycleListener() {
            @Override
            public void onActivityResumed(Activity activity) {
                setData(mGoodsDetail);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                removeAllCallbacks();
            }
        });
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.goodsdetail_deposit_sale_default_view, this);
        setOrientation(LinearLayout.VERTICAL);
        // These RecyclerView params give full width and content height, and setVisibility later
        // rewrites their height to collapse or restore the row; the GONE path relies on them being
        // set here.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mMainContainer = (LinearLayout) findViewById(R.id.deposit_main_container);

        mDepositTag = (TextView) findViewById(R.id.deposit_tag);
        mDepositBuyCount = (TextView) findViewById(R.id.deposit_buy_count);
        mDepositLimitBuyCount = (TextView) findViewById(R.id.deposit_limit_buy_count);
        mDepositTime = (TextView) findViewById(R.id.deposit_time);
        mDepositTimeSpecific = (LinearLayout) findViewById(R.id.deposit_time_specific);
        mDepositTimeHour = (TextView) findViewById(R.id.deposit_time_hour);
        mDepositTimeMinute = (TextView) findViewById(R.id.deposit_time_minute);
        mDepositTimeSecond = (TextView) findViewById(R.id.deposit_time_second);

        mDepositPriceDesc = (TextView) findViewById(R.id.deposit_price_desc);
        mDepositTotalPrice = (TextView) findViewById(R.id.deposit_total_price);
        mDepositTotalPriceSuffix = (TextView) findViewById(R.id.deposit_total_price_suffix);
        mCombineDesc = (TextView) findViewById(R.id.combine_desc);
        mPriceTagsGroup = (LinearLayout) findViewById(R.id.price_tags);
        mDeliveryDesc = (TextView) findViewById(R.id.delivery_desc);
        mDeductionDiscountDesc = (TextView) findViewById(R.id.deduction_discount_desc);

        mDepositProcessView = findViewById(R.id.deposit_process_layout);
        mDepositRuleDesc = (TextView) findViewById(R.id.deposit_rule_desc);
        mDepositProcessDesc = (TextView) findViewById(R.id.deposit_process_desc);
    }

    /**
     * Cancels both timer sources: pending delayed starts on mHandler, and any CountDownManager
     * tasks registered under this view's hashCode, which is the owner id every CountDownTask
     * reports.
     */
    private void removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
        CountDownManager.getInstance().remove(hashCode());
    }

    private void setCountDownText() {
        // Adding the configured server time offset makes the comparison use server-adjusted time
        // rather than the raw device clock.
        long nowTime = System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
        if (nowTime < mDepositEndTime) {
            // On the end day a countdown starts at once for the remaining time and ticks each
            // second; e.g. now 10:00 and end 14:30 gives a task of 16,200,000 ms.
            if (TimeUtils2.isSameDay(mDepositEndTime, nowTime)) {
                final long diff = mDepositEndTime - nowTime;
                CountDownManager.getInstance().addTask(new CountDownTask(diff, 1000));
            } else {
                // show the end date now, start the countdown once the end day begins
                String dayTag[] = new String[]{"", "明日"};
                String timeFormat[] = new String[]{"HH:mm", "HH:mm", "yyyy年M月d日\nHH:mm"};
                String dateStr = TimeUtils2.formatDayRelative(mDepositEndTime, dayTag, timeFormat, "结束");
                mDepositTimeSpecific.setVisibility(View.GONE);
                mDepositTime.setText(dateStr);

                // The delayed task lasts from finishTime to the end and is posted after finishTime
                // minus now; e.g. if getDayStartMillis returns midnight of the end day and the end
                // is 14:30, the task lasts 52,200,000 ms.
                final long finishTime = TimeUtils2.getDayStartMillis(mDepositEndTime);
                final long diff = mDepositEndTime - finishTime;
                long totalDiff = finishTime - nowTime;
                mHandler.postDelayed(() -> CountDownManager.getInstance().addTask(new CountDownTask(diff, 1000)), totalDiff);
            }
        } else {
            // Once the end time has passed, a zero-length task with a 100 ms interval is
            // registered under this view's owner id, and the row collapses.
            CountDownManager.getInstance().addTask(new CountDownTask(0, 100));
            setVisibility(View.GONE);
        }
    }

    /**
     * Adapts CountDownManager to this view: the owner id ties every task to removeAllCallbacks,
     * and the two constructor values become the total duration and the tick interval.
     */
    private final class CountDownTask extends CountDownManager.CountDownListener {
        private long countdownTime;
        private long refreshTime;

        public CountDownTask(long time, long refreshTime) {
            this.countdownTime = time;
            this.refreshTime = refreshTime;
        }

        @Override
        public int getOwnerId() {
            return GoodsDetailDepositDefaultView.this.hashCode();
        }

        @Override
        public long getCountDownInterval() {
            return refreshTime;
        }

        @Override
        public long getMillisInFuture() {
            return countdownTime;
        }

        @Override
        public void onFinish() {
            // The callback is optional; with none set, a finish changes nothing here.
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(5);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The hour, minute and second group may have been hidden by the later-day branch, so
            // the first tick shows it again.
            if (mDepositTimeSpecific.getVisibility() != View.VISIBLE)
                mDepositTimeSpecific.setVisibility(View.VISIBLE);
            // The first three parts are used as hours, minutes and seconds in that order.
            String[] timeStrings = TimeUtils2.splitSecondsParts(millisUntilFinished);
            mDepositTimeHour.setText(timeStrings[0]);
            mDepositTimeMinute.setText(timeStrings[1]);
            mDepositTimeSecond.setText(timeStrings[2]);
        }
    }

    /**
     * A null detail or a missing depositPreSale clears the timers and collapses the view.
     */
    public void setData(GoodsDetail goodsDetail) {
        // Old timers are cleared before rebinding so countdowns from earlier data don't stack up,
        // and the detail is kept even without a deposit so a resume doesn't rebind an older one.
        removeAllCallbacks();
        mGoodsDetail = goodsDetail;
        if (goodsDetail == null) {
            setVisibility(View.GONE);
            return;
        }
        DepositPreSale sale = goodsDetail.depositPreSale;
        if (sale == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Factory goods use the factory text color for the container background and price texts
        // and the factory time color for the digit boxes; other goods use the normal colors. One
        // rounded drawable with a 10 dp radius is shared by all three digit views.
        boolean isFactoryGoods = mGoodsDetail.isFactoryGoods();
        if (isFactoryGoods) {
            mMainContainer.setBackgroundResource(R.color.factory_goods_text_color);
            mDepositTotalPrice.setTextColor(ColorUtils.getColor(R.color.factory_goods_text_color));
            mDepositTotalPriceSuffix.setTextColor(ColorUtils.getColor(R.color.factory_goods_text_color));
            mDepositPriceDesc.setTextColor(ColorUtils.getColor(R.color.factory_goods_text_color));

            RoundRectDrawable roundedBackgroundDrawable = new RoundRectDrawable(DensityUtils.dpToPx(10), ColorUtils.getColor(R.color.factory_time_sale_time_bg_color), 0, 0);
            mDepositTimeHour.setBackground(roundedBackgroundDrawable);
            mDepositTimeMinute.setBackground(roundedBackgroundDrawable);
            mDepositTimeSecond.setBackground(roundedBackgroundDrawable);
        } else {
            mMainContainer.setBackgroundResource(R.color.normal_goods_text_color);
            mDepositTotalPrice.setTextColor(ColorUtils.getColor(R.color.normal_goods_text_color));
            mDepositTotalPriceSuffix.setTextColor(ColorUtils.getColor(R.color.normal_goods_text_color));
            mDepositPriceDesc.setTextColor(ColorUtils.getColor(R.color.normal_goods_text_color));

            RoundRectDrawable roundedBackgroundDrawable = new RoundRectDrawable(DensityUtils.dpToPx(10), ColorUtils.getColor(R.color.normal_time_sale_time_bg_color), 0, 0);
            mDepositTimeHour.setBackground(roundedBackgroundDrawable);
            mDepositTimeMinute.setBackground(roundedBackgroundDrawable);
            mDepositTimeSecond.setBackground(roundedBackgroundDrawable);
        }

        mDepositTag.setText(sale.getSaleTag());
        mDepositBuyCount.setText(String.valueOf(sale.getTotalDepositBuyCount()));
        if (StringUtils.isNotEmpty(sale.getTotalDepositLimitBuyCountDesc())) {
            mDepositLimitBuyCount.setVisibility(View.VISIBLE);
            mDepositLimitBuyCount.setText(sale.getTotalDepositLimitBuyCountDesc());
        } else {
            mDepositLimitBuyCount.setVisibility(View.GONE);
        }
        // Without a price title, the text already in the view stays.
        if (StringUtils.isNotEmpty(sale.priceTitle)) {
            mDepositPriceDesc.setText(sale.priceTitle);
        }
        mDepositTotalPrice.setText(sale.handPrice);
        if (StringUtils.isNotEmpty(sale.handPriceSuffix)) {
            mDepositTotalPriceSuffix.setVisibility(View.VISIBLE);
            mDepositTotalPriceSuffix.setText(sale.handPriceSuffix);
        } else {
            mDepositTotalPriceSuffix.setVisibility(View.GONE);
        }

        // Both texts are hidden first, then at most one is shown; the tax and delivery text wins
        // over the combine text when both are set.
        mDeliveryDesc.setVisibility(View.GONE);
        mCombineDesc.setVisibility(View.GONE);
        if (StringUtils.isNotEmpty(sale.taxAndDeliveryDesc)) {
            mDeliveryDesc.setVisibility(View.VISIBLE);
            mDeliveryDesc.setText(sale.taxAndDeliveryDesc);
        } else if (StringUtils.isNotEmpty(sale.combineDesc)) {
            mCombineDesc.setVisibility(View.VISIBLE);
            mCombineDesc.setText(sale.combineDesc);
        }
        // With no tags, the group is emptied so tags from an earlier bind don't remain.
        if (!CollectionUtils.isEmpty(sale.priceTags)) {
            PriceTextUtils.addPriceTags(getContext(), isFactoryGoods, sale.priceTags, mPriceTagsGroup, true, DensityUtils.dpToPx(5), 0, DensityUtils.dpToPx(15));
        } else {
            mPriceTagsGroup.removeAllViews();
        }
        if (StringUtils.isNotEmpty(sale.deductionAndDiscountDesc)) {
            mDeductionDiscountDesc.setVisibility(View.VISIBLE);
            // Only this text is parsed as HTML; the other fields are set as plain text.
            mDeductionDiscountDesc.setText(Html.fromHtml(sale.deductionAndDiscountDesc));
        } else {
            mDeductionDiscountDesc.setVisibility(View.GONE);
        }

        // The click goes on the whole process layout, not on the rule text, and without a rule
        // link the listener is removed so an earlier link can't open. A link with an empty
        // description keeps whatever rule text was shown before.
        if (StringUtils.isNotEmpty(sale.getRuleLink())) {
            mDepositRuleDesc.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(sale.getRuleDescription())) {
                mDepositRuleDesc.setText(sale.getRuleDescription());
            }
            View.OnClickListener listener = view -> Router.with(getContext()).url(sale.getRuleLink()).start();
            mDepositProcessView.setOnClickListener(listener);
        } else {
            mDepositRuleDesc.setVisibility(View.GONE);
            mDepositProcessView.setOnClickListener(null);
        }
        mDepositProcessDesc.setText(sale.getProcessDescription());

        // The countdown starts only after all texts are bound, and the tracking event fires on
        // every bind, including each rebind from a resume.
        mDepositEndTime = sale.getDepositEndTime();
        setCountDownText();
        TrackHelper.trackAction(getContext(), new PropertyAction().startBuild().buildActionType("page").buildID(String.valueOf(mGoodsDetail.goodsId)).buildExtKey("isPrepayReduction", String.valueOf(sale.getDeductionPriceDesc())).buildExtKey("isPrepay", "1").commit());
    }

    public void setStatusCallback(GoodsDetailStatusCallback statusCallback) {
        mStatusCallback = statusCallback;
    }

    /**
     * GONE doesn't reach the superclass. It only sets the height to 0 so the list row collapses.
     * Other values restore a collapsed height to wrap content.
     */
    @Override
    public void setVisibility(int visibility) {
        // The collapsed view keeps its previous visibility flag, so only the zero height hides it.
        if (visibility == GONE) {
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = 0;
            setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params.height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setLayoutParams(params);
            }
            super.setVisibility(visibility);
        }
    }
}
