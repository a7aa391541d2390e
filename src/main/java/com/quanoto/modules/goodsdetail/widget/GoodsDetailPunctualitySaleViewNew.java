/*
 * Renders a timed-sale banner on a product page, showing when the sale starts and, in the last ten
 * minutes before the start, an hour, minute and second countdown. setData takes the start time and
 * subtracts the local clock and the server time offset to get the milliseconds left. It hides the
 * banner if there is no sale or the start has passed, and otherwise hands off to setCountDownText.
 * That method schedules mCountDownRunnable either at once or when the ten-minute window opens. The
 * runnable then ticks once a second on the view's message queue and reports status 1 (waiting), 2
 * (counting) and 3 (ended) through the optional callback.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import config.AppConfig;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.goodsdetail.callback.GoodsDetailStatusCallback;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.PunctualitySale;

public class GoodsDetailPunctualitySaleViewNew extends RelativeLayout {

    private static final String TAG = GoodsDetailPunctualitySaleViewNew.class.getSimpleName();

    private TextView mTagTv, mStartTimeDescTv;
    private LinearLayout mTimeContainer;
    private TextView mTimeHour, mTimeMinute, mTimeSecond;

    private long mCountDownTime;
    private long mStartTime;
    private String mStartTimeDesc;
    private int mPunctualitySaleStatus;
    private GoodsDetailStatusCallback mStatusCallback;

    public GoodsDetailPunctualitySaleViewNew(Context context) {
        this(context, null);
    }

    public GoodsDetailPunctualitySaleViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailPunctualitySaleViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.vw, this);
        // Replaces any parent-supplied params with full width and a fixed height of 55dp.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(55.0F)));
        mTagTv = (TextView) findViewById(R.id.br2);
        mTimeContainer = (LinearLayout) findViewById(R.id.br3);
        mTimeHour = (TextView) findViewById(R.id.br5);
        mTimeMinute = (TextView) findViewById(R.id.br6);
        mTimeSecond = (TextView) findViewById(R.id.br7);
        mStartTimeDescTv = (TextView) findViewById(R.id.br8);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so the runnable does not keep reposting itself after the view
        // leaves the window.
        stopHandler();
        super.onDetachedFromWindow();
    }

    public void stopHandler() {
        removeCallbacks(mCountDownRunnable);
    }

    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTimeContainer.getVisibility() != VISIBLE) {
                mTimeContainer.setVisibility(VISIBLE);
            }
            // Status is 2 only once the countdown is showing, so the callback fires once on
            // entering the countdown rather than on every tick.
            if (mPunctualitySaleStatus != 2) {
                mPunctualitySaleStatus = 2;
                if (mStatusCallback != null) {
                    mStatusCallback.statusChange(mPunctualitySaleStatus);
                }
            }
            String[] timeList = TimeUtils2.splitSecondsParts(mCountDownTime);
            mTimeHour.setText(timeList[0]);
            mTimeMinute.setText(timeList[1]);
            mTimeSecond.setText(timeList[2]);
            // The value is shown before it is decremented, so a tick at 1000 ms still displays and
            // the next check sees 0 and ends the countdown.
            mCountDownTime -= 1000L;
            if (mCountDownTime <= 0) {
                mTimeContainer.setVisibility(GONE);
                mPunctualitySaleStatus = 3;
                if (mStatusCallback != null) {
                    mStatusCallback.statusChange(mPunctualitySaleStatus);
                }
                // Hides the whole banner, not just the digits, once the sale has started; no
                // further tick is posted.
                GoodsDetailPunctualitySaleViewNew.this.setVisibility(GONE);
                GoodsDetailPunctualitySaleViewNew.this.removeCallbacks(this);
            } else {
                postDelayed(this, 1000L);
            }
        }
    };

    // The visible countdown covers only the last ten minutes before the sale starts.
    protected void setCountDownText() {
        // Gap until the ten-minute window opens. For 15 minutes left (900000 ms) the gap is 300000
        // ms: status becomes 1, the remaining time is clamped to 600000 and the first tick fires
        // 300000 ms later. For 570000 ms the gap is negative and ticking starts immediately.
        long countDown = mCountDownTime - 600000L;
        if (countDown <= 0) {
            mPunctualitySaleStatus = 2;
            // Removing first keeps repeated setData calls from running two tick chains in
            // parallel.
            removeCallbacks(mCountDownRunnable);
            post(mCountDownRunnable);
        } else {
            mPunctualitySaleStatus = 1;
            removeCallbacks(mCountDownRunnable);
            mCountDownTime = 600000L;
            postDelayed(mCountDownRunnable, countDown);
        }
        // Reports 1 or 2 here; callbacks from later ticks come from the runnable.
        if (mStatusCallback != null) {
            mStatusCallback.statusChange(mPunctualitySaleStatus);
        }
    }

    public void setData(GoodsDetail goodsDetail) {
        if (goodsDetail == null) {
            setVisibility(GONE);
            return;
        }
        PunctualitySale mPunctualitySale = goodsDetail.getPunctualitySale();
        if (mPunctualitySale == null) {
            setVisibility(GONE);
            return;
        }
        // The digits stay hidden until the first tick makes them visible.
        mTimeContainer.setVisibility(GONE);
        mTagTv.setText(mPunctualitySale.getSaleTag());
        mStartTime = mPunctualitySale.getStartTime();
        // Example: start at 12:00:00, local clock 11:50:30, offset 0, giving 570000 ms left.
        mCountDownTime = mStartTime - System.currentTimeMillis() - AppConfig.getInstance().serverTimeOffset;
        // Exactly zero passes this check; the runnable then shows the zero parts and ends on its
        // first tick.
        if (mCountDownTime < 0) {
            setVisibility(GONE);
            if (mStatusCallback != null) {
                mStatusCallback.statusChange(3);
            }
            return;
        }
        setVisibility(VISIBLE);

        // Day labels and time formats handed to formatDayRelative, with the suffix meaning "on
        // sale".
        String[] dates = {"今日", "明日"};
        String[] formats = {"HH:mm", "HH:mm", "yyyy年M月d日 HH:mm"};
        mStartTimeDesc = TimeUtils2.formatDayRelative(mStartTime, dates, formats, "开售");
        mStartTimeDescTv.setText(mStartTimeDesc);
        setCountDownText();
        // A non-empty factory store goods value selects the alternate colours for the background,
        // digits and tag.
        boolean isHuanQiuGou = ObjectUtils.isNotEmpty(goodsDetail.getFactoryStoreGoods());
        if (isHuanQiuGou) {
            this.setBackgroundResource(R.color.hh);
            // One drawable instance is shared as the background of all three digit views.
            RoundRectDrawable shapeDrawable = new RoundRectDrawable(DensityUtils.dpToPx(10.0F), ColorUtils.getColor(R.color.hm), 0, 0);
            mTimeHour.setBackground(shapeDrawable);
            mTimeMinute.setBackground(shapeDrawable);
            mTimeSecond.setBackground(shapeDrawable);
        } else {
            this.setBackgroundResource(R.color.l6);
            RoundRectDrawable shapeDrawable = new RoundRectDrawable(DensityUtils.dpToPx(10.0F), ColorUtils.getColor(R.color.l_), 0, 0);
            mTimeHour.setBackground(shapeDrawable);
            mTimeMinute.setBackground(shapeDrawable);
            mTimeSecond.setBackground(shapeDrawable);
        }
        if (isHuanQiuGou) {
            mTagTv.setBackgroundResource(R.drawable.aoj);
        } else {
            mTagTv.setBackgroundResource(R.drawable.aom);
        }
    }

    /**
     * A callback set after setData misses status changes that were already reported, since each
     * report is skipped while the callback is null.
     */
    public void setStatusCallback(GoodsDetailStatusCallback goodsDetailStatusCallback) {
        mStatusCallback = goodsDetailStatusCallback;
    }

}
