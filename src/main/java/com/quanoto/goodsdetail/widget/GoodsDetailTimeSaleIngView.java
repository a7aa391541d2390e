/*
 * Live-sale variant of the sale row, counting down to the sale end. While the end is still ahead,
 * it sizes and fills the price and suffix, rebuilds the price tag pills and picks a countdown:
 * 1000 ms ticks with more than an hour left, 100 ms ticks within the last hour, or the formatted
 * end time with a one-day countdown posted to begin a day before the end. Once the end has passed,
 * it adds a zero-length task and hides the row. When the countdown finishes it reports status code
 * 9.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import config.AppConfig;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.base.util.ColorUtils;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.R;
import com.quanoto.modules.goodsdetail.widget.CountDownManager;

public class GoodsDetailTimeSaleIngView extends GoodsDetailTimeSaleBaseView {

    private TextView mTitleTv;
    private TextView mPriceSuffix;
    private FlowHorizontalLayout mTagLayout;

    public GoodsDetailTimeSaleIngView(Context context) {
        super(context);
    }

    public GoodsDetailTimeSaleIngView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailTimeSaleIngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.goodsdetail_timesale_ing_view;
    }

    @Override
    protected void initViews() {
        mTitleTv = findViewById(R.id.activity_price_title);
        mPriceSuffix = findViewById(R.id.activity_price_suffix);
        mTagLayout = findViewById(R.id.timesale_tag_layout);
    }

    @Override
    protected void removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
        // Cancels posted countdown starts and this view's CountDownManager tasks, keyed by
        // hashCode to match CountDownTask's owner id.
        CountDownManager.getInstance().remove(hashCode());
    }

    private long getCurrentTimestamp() {
        // Device clock shifted by AppConfig's serverTimeOffset; mEndTime is measured against this
        // value.
        return System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
    }

    @Override
    protected void setCountDownText() {
        long currentTimestamp = getCurrentTimestamp();
        if (currentTimestamp < mEndTime) {
            // hideNormalPriceArea enlarges the price to 24dp and the suffix to 21dp; otherwise
            // both are 16dp.
            if (mAppLimitedTimePurchaseInfo.hideNormalPriceArea) {
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
            } else {
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mPriceSuffix.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
            mTitleTv.setText(mAppLimitedTimePurchaseInfo.priceStr);
            if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.priceSuffix)) {
                mPriceSuffix.setVisibility(VISIBLE);
                mPriceSuffix.setText(mAppLimitedTimePurchaseInfo.priceSuffix);
            } else {
                mPriceSuffix.setVisibility(GONE);
            }
            // The tag row is cleared and rebuilt only when tags are present. Each tag becomes a
            // 15dp-high rounded pill with 5dp side padding and 11dp text, in factory colors when
            // mIsFactoryGoods holds.
            if (CollectionUtils.isNotEmpty(mAppLimitedTimePurchaseInfo.currentPriceTags)) {
                mTagLayout.removeAllViews();
                int priceBgResId;
                int priceColorResId;
                if (mIsFactoryGoods) {
                    priceBgResId = R.color.factory_price_tag_bg_color;
                    priceColorResId = R.color.factory_goods_text_color;
                } else {
                    priceBgResId = R.color.normal_price_tag_bg_color;
                    priceColorResId = R.color.normal_goods_text_color;
                }
                for (int i = 0, size = mAppLimitedTimePurchaseInfo.currentPriceTags.size(); i < size; i++) {
                    TextView text = new TextView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.floatDpToPx(15));
                    text.setBackground(new RoundRectDrawable(DensityUtils.floatDpToPx(8), ColorUtils.getColor(priceBgResId), 0, 0));
                    text.setTextColor(ColorUtils.getColor(priceColorResId));
                    text.setGravity(Gravity.CENTER_VERTICAL);
                    text.setPadding(DensityUtils.floatDpToPx(5), 0, DensityUtils.floatDpToPx(5), 0);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    text.setLayoutParams(layoutParams);
                    text.setText(mAppLimitedTimePurchaseInfo.currentPriceTags.get(i));
                    mTagLayout.addView(text);
                }
            }
            setBgAndTimeBg();
            mTimeTv.setText("距结束");
            // Example: with 30 hours left, diff is 108,000,000 and timesSaleDiff is 21,600,000, so
            // the end time is shown and an 86,400,000 ms task at 1000 ms is posted for six hours
            // later. With 5 hours left, a 1000 ms task starts now; with 30 minutes left, a 100 ms
            // task starts now.
            long diff = mEndTime - currentTimestamp;
            long timesSaleDiff = diff - 3600 * 1000 * 24;
            if (timesSaleDiff < 0) {
                // Exactly one hour left still gets 1000 ms ticks; onTick then switches to 100 ms
                // on the first tick at or below one hour.
                if (diff - 1000 * 3600 >= 0) {
                    CountDownManager.getInstance().addTask(new CountDownTask(diff, 1000));
                } else {
                    CountDownManager.getInstance().addTask(new CountDownTask(diff, 100));
                }
            } else {
                // More than a day left: show the end time and begin counting down one day before
                String timeFormat[] = new String[]{"HH:mm", "M月d日\nHH:mm", "M月d日\nHH:mm"};
                String timeText = TimeUtils2.formatDayRelative(mEndTime, null, timeFormat, "结束");
                mTimeSpecific.setVisibility(GONE);
                mTimeTv.setText(timeText);
                // 3600 * 1000 * 24 is 86,400,000, which fits in an int. removeAllCallbacks cancels
                // this posted start if it has not yet run.
                mHandler.postDelayed(() -> CountDownManager.getInstance().addTask(new CountDownTask(3600 * 1000 * 24, 1000)), timesSaleDiff);
            }
        } else {
            // The end is already reached: a task with zero time remaining is added, and then the
            // row collapses to 0 height.
            CountDownManager.getInstance().addTask(new CountDownTask(0, 100));
            setVisibility(GONE);
        }
    }

    protected void setBgAndTimeBg() {
        // Always uses the normal colors; in this view mIsFactoryGoods affects only the tag colors.
        setBackgroundResource(R.color.normal_goods_text_color);
        RoundRectDrawable backgroundDrawable = new RoundRectDrawable(DensityUtils.floatDpToPx(10), ColorUtils.getColor(R.color.normal_time_sale_time_bg_color), 0, 0);
        mTimeHour.setBackground(backgroundDrawable);
        mTimeMinute.setBackground(backgroundDrawable);
        mTimeSecond.setBackground(backgroundDrawable);
    }

    @Override
    protected void onCountDownTick(long millisUntilFinished) {
        // Restores the label, which the long-wait branch had replaced with the end-time text.
        mTimeTv.setText("距结束");
    }

    @Override
    protected void onCountDownFinish() {
        if (mStatusCallback != null) {
            // Status code 9 is reported only if a callback was set through setStatusCallback.
            mStatusCallback.statusChange(9);
        }
    }
}
