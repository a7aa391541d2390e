/*
 * Shows a countdown to endTime as hours, minutes and seconds, each split into two single-digit
 * text views inflated from a layout, with setters that style the digit boxes, colons, spacing and
 * an optional background image. Ticks come from a HandlerTimer that only initTimer creates, at a
 * 500 ms interval; each tick calls _updateCountDown while the view is attached, which works out
 * the remaining milliseconds and hands them to updateCountDown for display. Attaching, detaching
 * and window visibility changes start and stop that timer, and a caller must call both setEndTime
 * with a positive time and initTimer, or nothing ever ticks. Once the remaining time drops below
 * zero the timer stops, the finish listener is told and all digits read zero.
 */
package com.quanoto.modules.main.pelrito.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.android.dinamic.view.HandlerTimer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.image.helper.ImageHelper;
import app.core.base.util.DrawableUtil;
import com.quanoto.base.util.StringUtils;

public class KLCountDownWidget2 extends FrameLayout {
    private QuanotoImageView mBgImg;
    private View mHour1;
    private View mHour2;
    private TextView mHourTxt1;
    private TextView mHourTxt2;
    private View mMinute1;
    private View mMinute2;
    private TextView mMinuteTxt1;
    private TextView mMinuteTxt2;
    private View mSecond1;
    private View mSecond2;
    private TextView mSecondTxt1;
    private TextView mSecondTxt2;
    private View mHourPadding;
    private View mSecondPadding;
    private View mMinutePadding;
    private TextView mLeftColon;
    private TextView mRightColon;

    private HandlerTimer mTimer;
    /**
     * Set and cleared by the attach and detach callbacks; the tick runnable checks it so a tick
     * that arrives after detaching does not update the views.
     */
    public boolean isAttached;
    /**
     * Tick period in milliseconds, read only when initTimer builds the timer, so changing it
     * afterwards has no effect on an existing timer.
     */
    private int interval = 500;

    /**
     * Absolute end time in milliseconds on the same clock as System.currentTimeMillis() plus
     * InitializationAppInfo.sDiffTime; zero or below means no countdown, so ticks do nothing and
     * the timer will not start.
     */
    private long endTime;
    /**
     * Set when the countdown passes zero and cleared only by setEndTime, so attach or visibility
     * changes cannot restart a finished countdown.
     */
    private boolean mFinished;

    private CountDownFinishListener mFinishListener;

    static {
        ReportUtil.addClassCallTime(700694018);
    }

    public interface CountDownFinishListener {
        void onFinish();
    }

    public KLCountDownWidget2(Context context) {
        this(context, null);
    }

    public KLCountDownWidget2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLCountDownWidget2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Clears any children before inflating the layout straight into this frame, so the lookups
        // below find the freshly inflated views.
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.apd, this, true);

        mBgImg = (QuanotoImageView) findViewById(R.id.ahy);
        mHour1 = findViewById(R.id.ai0);
        mHour2 = findViewById(R.id.ai1);
        mHourTxt1 = (TextView) findViewById(R.id.ai3);
        mHourTxt2 = (TextView) findViewById(R.id.ai4);
        mMinute1 = findViewById(R.id.ai7);
        mMinute2 = findViewById(R.id.ai8);
        mMinuteTxt1 = (TextView) findViewById(R.id.ai_);
        mMinuteTxt2 = (TextView) findViewById(R.id.aia);
        mSecond1 = findViewById(R.id.aid);
        mSecond2 = findViewById(R.id.aie);
        mSecondTxt1 = (TextView) findViewById(R.id.aig);
        mSecondTxt2 = (TextView) findViewById(R.id.aih);

        mHourPadding = findViewById(R.id.ai2);
        mSecondPadding = findViewById(R.id.aif);
        mMinutePadding = findViewById(R.id.ai9);
        mLeftColon = (TextView) findViewById(R.id.ai5);
        mRightColon = (TextView) findViewById(R.id.aib);
    }

    /**
     * 计算倒计时
     */
    public void _updateCountDown() {
        if (endTime <= 0) {
            return;
        }
        // The device clock is shifted by sDiffTime before subtracting; for example endTime
        // 1,000,000 with an adjusted now of 996,275 leaves 3,725 ms, shown as 00:00:03.
        long crrentTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
        long countTime = endTime - crrentTime;
        updateCountDown(countTime);
    }

    /**
     * 初始化计时器
     */
    public HandlerTimer initTimer() {
        // Created lazily and only once; later calls return the same timer, and this method never
        // starts it.
        if (mTimer == null) {
            mTimer = new HandlerTimer(interval, new Runnable() {
                @Override
                public void run() {
                    if (isAttached) {
                        _updateCountDown();
                    }
                }
            });
        }
        return mTimer;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        // Does nothing if initTimer has not run yet, so a timer created after attaching must be
        // started with startCountDown.
        startCountDown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
        stopCountDown();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Visibility changes are ignored until initTimer has created the timer.
        if (mTimer == null) {
            return;
        }

        // Any visibility other than VISIBLE, or a missing end time, stops ticking, so hidden
        // windows do not keep updating the digits.
        if (visibility == VISIBLE && endTime > 0) {
            startCountDown();
        } else {
            stopCountDown();
        }
    }


    public void setColonTxtColor(int colonTxtColor) {
        mLeftColon.setTextColor(colonTxtColor);
        mRightColon.setTextColor(colonTxtColor);
    }

    public void setColonTxtSize(int colonTxtSize) {
        mLeftColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, colonTxtSize);
        mRightColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, colonTxtSize);
    }

    public void setColonWH(int colonW, int colonH) {
        // A width or height of zero or below falls back to WRAP_CONTENT; the layout params are
        // edited in place, so the new size shows on the next layout pass.
        colonH = colonH > 0 ? colonH : LayoutParams.WRAP_CONTENT;
        colonW = colonW > 0 ? colonW : LayoutParams.WRAP_CONTENT;

        mLeftColon.getLayoutParams().width = colonW;
        mLeftColon.getLayoutParams().height = colonH;
        mRightColon.getLayoutParams().width = colonW;
        mRightColon.getLayoutParams().height = colonH;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // Clears the finished flag so a new end time can start again, but this does not start the
        // timer itself.
        mFinished = false;
    }

    public void setFinishListener(CountDownFinishListener mFinishListener) {
        this.mFinishListener = mFinishListener;
    }

    public void setTimeBgColor(int timeBgColor, int r) {
        int strokeColor = timeBgColor;
        // The same radius r is given four times, and one drawable instance is shared by all six
        // digit boxes.
        float[] radiu = new float[]{r,r,r,r};
        Drawable drawable = DrawableUtil.createRoundDrawable(strokeColor, 0, timeBgColor, radiu);
        mHour1.setBackground(drawable);
        mHour2.setBackground(drawable);
        mMinute1.setBackground(drawable);
        mMinute2.setBackground(drawable);
        mSecond1.setBackground(drawable);
        mSecond2.setBackground(drawable);
    }

    public void setTimeBgPadding(int timeBgPadding) {
        // The padding views act as spacers, so only their width is set.
        mHourPadding.getLayoutParams().width = timeBgPadding;
        mSecondPadding.getLayoutParams().width = timeBgPadding;
        mMinutePadding.getLayoutParams().width = timeBgPadding;
    }

    public void setTimeBgWH(int timeBgW, int timeBgH) {
        // Zero or below falls back to WRAP_CONTENT, as in setColonWH.
        timeBgH = timeBgH > 0 ? timeBgH : LayoutParams.WRAP_CONTENT;
        timeBgW = timeBgW > 0 ? timeBgW : LayoutParams.WRAP_CONTENT;

        mHour1.getLayoutParams().width = timeBgW;
        mHour2.getLayoutParams().width = timeBgW;
        mMinute1.getLayoutParams().width = timeBgW;
        mMinute2.getLayoutParams().width = timeBgW;
        mSecond1.getLayoutParams().width = timeBgW;
        mSecond2.getLayoutParams().width = timeBgW;

        mHour1.getLayoutParams().height = timeBgH;
        mHour2.getLayoutParams().height = timeBgH;
        mMinute1.getLayoutParams().height = timeBgH;
        mMinute2.getLayoutParams().height = timeBgH;
        mSecond1.getLayoutParams().height = timeBgH;
        mSecond2.getLayoutParams().height = timeBgH;
    }

    public void setTimeTxtColor(int timeTxtColor) {
        mHourTxt1.setTextColor(timeTxtColor);
        mHourTxt2.setTextColor(timeTxtColor);
        mMinuteTxt1.setTextColor(timeTxtColor);
        mMinuteTxt2.setTextColor(timeTxtColor);
        mSecondTxt1.setTextColor(timeTxtColor);
        mSecondTxt2.setTextColor(timeTxtColor);
    }

    public void setTimeTxtSize(int timeTxtSize) {
        // Sizes are in raw pixels, not scaled units.
        mHourTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        mHourTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        mMinuteTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        mMinuteTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        mSecondTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
        mSecondTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTxtSize);
    }

    public void setmBgImg(String imgUrl, int w, int h) {
        // The size is applied even when the image ends up hidden.
        mBgImg.getLayoutParams().width = w;
        mBgImg.getLayoutParams().height = h;

        // A null or empty URL hides the image instead of loading it.
        if (StringUtils.isNotEmpty(imgUrl)) {
            mBgImg.setVisibility(View.VISIBLE);
            ImageHelper.load(mBgImg, imgUrl, w, h);
        } else {
            mBgImg.setVisibility(View.GONE);
        }
    }

    public void startCountDown() {
        // Starts only when the timer exists, an end time is set and the countdown has not
        // finished.
        if (mTimer != null && endTime > 0 && !mFinished) {
            mTimer.start();
        }
    }

    public void stopCountDown() {
        if (mTimer != null) {
            mTimer.stop();
        }
    }


    public void updateCountDown(long countTime) {
        // Guards against the layout lookups having failed, so the digit views below are present.
        if (mHour1 == null) {//view没有成功加载时直接返回
            return;
        }

        // Only a negative count finishes; exactly zero displays 00:00:00 and the next negative
        // tick triggers stop, flag and listener, after which zeros are shown.
        if (countTime < 0) {
            stopCountDown();
            mFinished = true;
            if (mFinishListener != null) {
                mFinishListener.onFinish();
            }
            countTime = 0;
        }

        // For example 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 /
        // 1,000 = 5, shown as 01:02:05.
        long hours = (countTime) / 3600000;
        long minutes = (countTime % 3600000) / 60000;
        long seconds = (countTime % 60000) / 1000;

        // Capped so hours fit two digits; minutes and seconds still come from the real remainder.
        if (hours >= 99) {
            hours = 99;
        }

        mHourTxt1.setText(String.valueOf(hours / 10));
        mHourTxt2.setText(String.valueOf(hours % 10));
        mMinuteTxt1.setText(String.valueOf(minutes / 10));
        mMinuteTxt2.setText(String.valueOf(minutes % 10));
        mSecondTxt1.setText(String.valueOf(seconds / 10));
        mSecondTxt2.setText(String.valueOf(seconds % 10));
    }
}
