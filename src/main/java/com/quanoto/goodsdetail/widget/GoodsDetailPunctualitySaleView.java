/*
 * Shows a punctuality-sale strip with the sale tag, its formatted start time and, in the last ten
 * minutes before the start, an hour/minute/second countdown. setData stores the goods, styles the
 * strip and calls setCountDownText, which either starts a countdown task at once or posts a
 * delayed start through mHandler. Countdown tasks go to the shared CountDownManager under this
 * view's hashCode, and removeAllCallbacks cancels both the handler posts and those tasks. The
 * activity pause and resume hooks reuse the stored mGoodsDetail and mFrom424, so a resume
 * recomputes the countdown from the current time.
 */
package com.quanoto.goodsdetail.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PunctualitySale;
import com.taobao.codetrack.sdk.util.ReportUtil;

import common.lib.base.graphics.drawable.RoundCornerDrawable;
import common.lib.base.time.ServerTimeConfig;
import common.lib.base.util.DrawableUtils;
import common.lib.base.util.ScreenUtils;
import common.lib.base.util.TimeUtils;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.widget.lifecycle.ActivityLifecycleMonitor;
import common.lib.framework.countdown.core.CountDownManager;

public class GoodsDetailPunctualitySaleView extends RelativeLayout {
    public GoodsDetail mGoodsDetail;
    public boolean mFrom424;

    private long mStartTime;

    private TextView mTagTv;
    private TextView mStartTimeDescTv;

    public LinearLayout mTimeContainer;
    public TextView mTimeHour;
    public TextView mTimeMinute;
    public TextView mTimeSecond;

    /**
     * Holds the delayed countdown start, so removeAllCallbacks can cancel a start that has not
     * happened yet.
     */
    private Handler mHandler = new Handler();

    public GoodsDetailStatusCallback mStatusCallback;

    static {
        ReportUtil.addClassCallTime(1034697473);
    }

    public GoodsDetailPunctualitySaleView(@NonNull Context context) {
        this(context, null);
    }

    public GoodsDetailPunctualitySaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPunctualitySaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // On pause, all timers stop; on resume, setData rebuilds everything from the last stored
        // data, so the countdown picks up from the real remaining time.
        ActivityLifecycleMonitor.bind(this, new ActivityLifecycleMonitor.ActivityLifecycleListener() {
            @Override
            public void onActivityPaused(Activity activity) {
                removeAllCallbacks();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setData(mGoodsDetail, mFrom424);
            }
        });

        init();
    }

    private void startCountDown() {
        // Used after the delayed post fires, when exactly ten minutes remain: a 600000 ms
        // countdown with 100 ms ticks.
        CountDownManager.getInstance().addTask(new CountDownTask(10 * 60 * 1000, 100));
    }

    private void init() {
        RelativeLayout.inflate(getContext(), R.layout.a2k, this);
        // The 55 dp height must match the height restored in setVisibility.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(55)));

        mTagTv = (TextView) findViewById(R.id.e6h);

        mTimeContainer = (LinearLayout) findViewById(R.id.e6i);
        mTimeHour = (TextView) findViewById(R.id.e6l);
        mTimeMinute = (TextView) findViewById(R.id.e6m);
        mTimeSecond = (TextView) findViewById(R.id.e6n);

        mStartTimeDescTv = (TextView) findViewById(R.id.e6g);
    }

    private void setCountDownText() {
        // Adding the server offset measures time on the server's clock rather than the device's,
        // since startTime comes from the sale data.
        long currentTimeMillis = System.currentTimeMillis() + ServerTimeConfig.getInstance().timeOffset;
        if (currentTimeMillis < mStartTime) {
            long remainDisplayTime = mStartTime - currentTimeMillis;
            // The countdown is only shown during the last ten minutes before the sale starts
            long pending = remainDisplayTime - 10 * 60 * 1000;
            if (pending < 0) {
                // Example: a start 4 minutes away gives remainDisplayTime 240000 and pending
                // -360000, so a 240000 ms countdown starts now with 1000 ms ticks.
                CountDownManager.getInstance().addTask(new CountDownTask(remainDisplayTime, 1000));
            } else {
                // Example: a start 25 minutes away gives pending 900000, so the countdown begins
                // after 15 minutes.
                mHandler.postDelayed(() -> {
                    startCountDown();
                }, pending);
            }
        } else {
            // The start time has passed, so a zero-length task is registered and the strip is
            // hidden.
            CountDownManager.getInstance().addTask(new CountDownTask(0, 100));
            setVisibility(GONE);
        }
    }


    public void removeAllCallbacks() {
        mHandler.removeCallbacksAndMessages(null);
        // CountDownTask reports the view's hashCode as its owner id, so this key matches every
        // task this view added.
        CountDownManager.getInstance().remove(hashCode());
    }

    public void setData(GoodsDetail goodsDetail, boolean from424) {
        // Earlier timers are cancelled and the new data stored before anything else, so repeat
        // calls such as on resume never stack countdowns, and goods without a sale stop the old
        // countdown and stay hidden on resume.
        removeAllCallbacks();
        mGoodsDetail = goodsDetail;
        mFrom424 = from424;
        if (null == goodsDetail) {
            setVisibility(GONE);
            return;
        }

        PunctualitySale punctualitySale = goodsDetail.punctualitySale;
        if (punctualitySale == null) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        if (mFrom424) {
            // The mFrom424 layout uses 10 dp side padding; the other layout uses 15 dp.
            setPadding(ScreenUtils.dpToPxInt(10), 0, ScreenUtils.dpToPxInt(10), 0);
        } else {
            setPadding(ScreenUtils.dpToPxInt(15), 0, ScreenUtils.dpToPxInt(15), 0);
        }
        mTagTv.setText(punctualitySale.saleTag);

        setBackground(DrawableUtils.createGradientDrawable(null, new int[]{0xFF74B7FF, 0xFF6CA3F9}, 0f));

        // One drawable instance is shared as the background of all three time boxes.
        Drawable drawable = new RoundCornerDrawable(ScreenUtils.dpToPx(10), 0xFF4671B2, 0, 0);
        mTimeHour.setBackground(drawable);
        mTimeMinute.setBackground(drawable);
        mTimeSecond.setBackground(drawable);

        mStartTime = punctualitySale.startTime;
        // Labels passed are "today" (今日) and "tomorrow" (明日), three time patterns, and the suffix
        // "sale starts" (开售).
        mStartTimeDescTv.setText(TimeUtils.formatSaleTime(mStartTime, new String[]{"今日", "明日"}, new String[]{"HH:mm", "HH:mm", "yyyy年M月d日 HH:mm"}, "开售"));

        setCountDownText();
    }

    public void setStatusCallback(GoodsDetailStatusCallback statusCallback) {
        mStatusCallback = statusCallback;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Collapsing the height to 0 keeps a GONE strip from leaving a gap in its parent list.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (visibility == GONE) {
            layoutParams.height = 0;
        } else {
            layoutParams.height = ScreenUtils.dpToPxInt(55);
        }
        setLayoutParams(layoutParams);
    }

    /**
     * Inner so that ticks can write to this view's time fields and report the view as the task's
     * owner.
     */
    public class CountDownTask extends CountDownManager.CountDownListener {
        public long remainingMillis;
        public long intervalMillis;

        static {
            ReportUtil.addClassCallTime(-120445278);
        }

        public CountDownTask(long remainingMillis, long intervalMillis) {
            this.remainingMillis = remainingMillis;
            this.intervalMillis = intervalMillis;
        }

        @Override
        public long getCountDownInterval() {
            return intervalMillis;
        }

        @Override
        public long getMillisInFuture() {
            return remainingMillis;
        }

        @Override
        public int getOwnerId() {
            return GoodsDetailPunctualitySaleView.this.hashCode();
        }

        @Override
        public void onFinish() {
            if (mStatusCallback != null) {
                // Status 3 is sent to the callback when the countdown ends.
                mStatusCallback.statusChange(3);
            }
            CountDownManager.getInstance().removeTask(this);
        }

        @Override
        public void onTick(long remainTime) {
            // The time container is shown only once the first tick arrives.
            if (mTimeContainer.getVisibility() != VISIBLE) {
                mTimeContainer.setVisibility(VISIBLE);
            }

            // The code expects at least three parts, read in hour, minute, second order.
            String[] time = TimeUtils.splitCountDown(remainTime);
            mTimeHour.setText(time[0]);
            mTimeMinute.setText(time[1]);
            mTimeSecond.setText(time[2]);
        }
    }
}
