/*
 * Pre-sale variant of the sale row, counting down to the sale start. It fills the optional prefix,
 * price and suffix texts and colors the row in factory or normal style. If the start is less than
 * an hour away, it begins a 100 ms countdown at once; otherwise it shows the formatted start time
 * and posts a one-hour countdown to begin one hour before the start. When the countdown finishes
 * it reports status code 8 to the callback.
 */
package com.quanoto.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import config.AppConfig;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ColorUtils;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.R;
import com.quanoto.modules.goodsdetail.widget.CountDownManager;

public class GoodsDetailTimeSaleForeshowView extends GoodsDetailTimeSaleBaseView {

    private TextView mPreviewTitlePrefixTv;
    private TextView mPreviewTitleTv;
    private TextView mPreviewTitleSuffixTv;

    public GoodsDetailTimeSaleForeshowView(Context context) {
        super(context);
    }

    public GoodsDetailTimeSaleForeshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailTimeSaleForeshowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.goodsdetail_timesale_foreshow_view;
    }

    @Override
    protected void initViews() {
        mPreviewTitlePrefixTv = findViewById(R.id.preview_title_prefix_tv);
        mPreviewTitleTv = findViewById(R.id.preview_title_tv);
        mPreviewTitleSuffixTv = findViewById(R.id.preview_title_suffix);
    }

    @Override
    protected void removeAllCallbacks() {
        // Clears delayed countdown starts and every CountDownManager task owned by this view,
        // keyed by hashCode, so the next setData starts fresh.
        mHandler.removeCallbacksAndMessages(null);
        CountDownManager.getInstance().remove(hashCode());
    }

    private long getCurrentTimestamp() {
        // Device clock shifted by AppConfig's serverTimeOffset; mStartTime is measured against
        // this value.
        return System.currentTimeMillis() + AppConfig.get().serverTimeOffset;
    }

    @Override
    protected void setCountDownText() {
        long currentTimestamp = getCurrentTimestamp();
        // dates and timeFormat are used only by TimeUtils2.formatDayRelative to build the
        // start-time text in the long-wait branch.
        String dates[] = new String[]{"今日", "明日"};
        String timeFormat[] = new String[]{"HH:mm", "HH:mm", "M月d日\nHH:mm"};
        if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.titlePrefix)) {
            mPreviewTitlePrefixTv.setVisibility(VISIBLE);
            mPreviewTitlePrefixTv.setText(mAppLimitedTimePurchaseInfo.titlePrefix);
        } else {
            mPreviewTitlePrefixTv.setVisibility(GONE);
        }
        if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.priceStr)) {
            mPreviewTitleTv.setVisibility(VISIBLE);
            mPreviewTitleTv.setText(mAppLimitedTimePurchaseInfo.priceStr);
        } else {
            mPreviewTitleTv.setVisibility(GONE);
        }
        if (StringUtils.isNotBlank(mAppLimitedTimePurchaseInfo.priceSuffix)) {
            mPreviewTitleSuffixTv.setVisibility(VISIBLE);
            mPreviewTitleSuffixTv.setText(mAppLimitedTimePurchaseInfo.priceSuffix);
        } else {
            mPreviewTitleSuffixTv.setVisibility(GONE);
        }
        setBgAndTimeBg();
        mTimeTv.setText("距开抢");
        // Example: with the start 90 minutes away, diff is 5,400,000 and timesSaleDiff is
        // 1,800,000, so the date text is shown and a 3,600,000 ms countdown is posted for 30
        // minutes later. With the start 40 minutes away, timesSaleDiff is negative, so a 2,400,000
        // ms countdown starts now.
        long diff = mStartTime - currentTimestamp;
        long timesSaleDiff = diff - 3600 * 1000;
        if (timesSaleDiff < 0) {
            CountDownManager.getInstance().addTask(new CountDownTask(diff, 100));
        } else {
            // More than an hour left: show the start time and begin counting down one hour before
            String timeText = TimeUtils2.formatDayRelative(mStartTime, dates, timeFormat, "开抢");
            mTimeSpecific.setVisibility(GONE);
            mTimeTv.setText(timeText);
            // The posted countdown always starts from exactly one hour. removeAllCallbacks drops
            // it if the view pauses or setData runs again before it fires.
            mHandler.postDelayed(() -> CountDownManager.getInstance().addTask(new CountDownTask(3600 * 1000, 100)), timesSaleDiff);
        }
    }

    protected void setBgAndTimeBg() {
        // A single RoundRectDrawable instance is shared by all three digit views.
        if (mIsFactoryGoods) {
            setBackgroundResource(R.color.factory_time_sale_preview_bg_color);
            RoundRectDrawable backgroundDrawable = new RoundRectDrawable(DensityUtils.floatDpToPx(10), ColorUtils.getColor(R.color.factory_time_sale_preview_time_bg_color), 0, 0);
            mTimeHour.setBackground(backgroundDrawable);
            mTimeMinute.setBackground(backgroundDrawable);
            mTimeSecond.setBackground(backgroundDrawable);
        } else {
            setBackgroundResource(R.color.normal_time_sale_preview_bg_color);
            RoundRectDrawable backgroundDrawable = new RoundRectDrawable(DensityUtils.floatDpToPx(10), ColorUtils.getColor(R.color.normal_time_sale_preview_time_bg_color), 0, 0);
            mTimeHour.setBackground(backgroundDrawable);
            mTimeMinute.setBackground(backgroundDrawable);
            mTimeSecond.setBackground(backgroundDrawable);
        }
    }

    @Override
    protected void onCountDownTick(long millisUntilFinished) {
        // Restores the label, which the long-wait branch had replaced with the start-time text.
        mTimeTv.setText("距开抢");
    }

    @Override
    protected void onCountDownFinish() {
        // Status code 8 is reported only if a callback was set through setStatusCallback.
        if (mStatusCallback != null) {
            mStatusCallback.statusChange(8);
        }
    }
}
