/*
 * Shows a remaining time as hours, minutes and seconds in three text views separated by two colon
 * views, styled from attributes at construction or through the setters. A caller sets an end time,
 * calls initTimer to create the ticking timer and then starts it; each 500 ms tick, while
 * attached, recomputes the remainder from the device clock plus a server offset and redraws the
 * digits. When the remainder goes negative the timer stops, the widget is marked finished and the
 * listener is notified. Attachment and window visibility start and stop the timer, and a finished
 * countdown restarts only after a new end time is set.
 */
package com.quanoto.modules.main.pelrito.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.android.dinamic.view.HandlerTimer;

import app.util.DensityUtils;
import app.util.ViewUtils3;

import config.AppConfig;

public class KLCountDownWidget extends LinearLayout {
    private HandlerTimer mTimer;
    /**
     * Tick period in milliseconds, handed to the timer when initTimer creates it.
     */
    private int interval = 500;
    private TextView mHour;
    private TextView mMinute;
    private TextView mSecond;
    private TextView mLeftColon;
    private TextView mRightColon;

    private String mTimeFormat;
    /**
     * Set on attach and cleared on detach; ticks arriving while detached do nothing.
     */
    private boolean isAttached;

    public interface CountDownFinishListener {
        void onFinish();
    }

    private CountDownFinishListener mFinishListener;

    private long endTime;
    /**
     * Set once the remainder goes negative and cleared by setEndTime; while it is set,
     * startCountDown does nothing.
     */
    private boolean mFinished;

    public KLCountDownWidget(Context context) {
        this(context, null);
    }

    public KLCountDownWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLCountDownWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        removeAllViews();
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        //加载countdown的布局
        LayoutInflater.from(context).inflate(R.layout.c2s, this, true);
        mHour = findViewById(R.id.d4d);
        mMinute = findViewById(R.id.d49);
        mSecond = findViewById(R.id.d55);
        mLeftColon = findViewById(R.id.d48);
        mRightColon = findViewById(R.id.d54);

        // If the inflated layout lacks any of the five views, styling is skipped and the time
        // format stays unset.
        if (mHour == null || mMinute == null || mSecond == null || mLeftColon == null || mRightColon == null) {
            return;
        }
        // Indexes passed to the TypedArray below are positions in this array, for example 6 for
        // the time format and 10 for the digit text size.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                new int[]{
                        R.attr.go,
                        R.attr.gp,
                        R.attr.gq,
                        R.attr.gr,
                        R.attr.gs,
                        R.attr.ahn,
                        R.attr.aho,
                        R.attr.ahp,
                        R.attr.ahq,
                        R.attr.ahr,
                        R.attr.ahs
                }, defStyleAttr, 0);

        //时间格式
        mTimeFormat = typedArray.getString(6);
        if (TextUtils.isEmpty(mTimeFormat)) {
            // The default format zero-pads to two digits, so 7 is shown as 07.
            mTimeFormat = "%1$02d";
        }
        setTimeTxtSize(typedArray.getDimensionPixelSize(10, DensityUtils.dpToPx(10)));
        setColonTxtSize(typedArray.getDimensionPixelSize(4, DensityUtils.dpToPx(10)));
        setTimeTxtColor(typedArray.getColor(9, Color.BLACK));
        // A background attribute may be a resource or a plain color: with no resource id the value
        // is read as a color, transparent by default, and the id -1 sends the setter to its color
        // branch.
        int res = typedArray.getResourceId(0, -1);
        setColonBackgroundResource(res, res == -1 ? typedArray.getColor(0, Color.TRANSPARENT) : 0);
        setColonTxtColor(typedArray.getColor(3, Color.BLACK));
        res = typedArray.getResourceId(5, -1);
        setTimeBackgroundResource(res, res == -1 ? typedArray.getColor(5, Color.TRANSPARENT) : 0);
        // Unset size attributes default to -1, which the min-size setters ignore.
        setTimeMinHeight(typedArray.getDimensionPixelSize(7, -1));
        setTimeMinWidth(typedArray.getDimensionPixelSize(8, -1));
        setColonMinHeight(typedArray.getDimensionPixelSize(1, -1));
        setColonMinWidth(typedArray.getDimensionPixelSize(2, -1));
        typedArray.recycle();

    }

    /**
     * @param endTime 结束的时间unix
     */
    public void setEndTime(long endTime) {
        // Compared with System.currentTimeMillis plus the server offset, so it is on that
        // millisecond scale; 0 or less keeps ticks from doing anything.
        this.endTime = endTime;
        mFinished = false;
    }

    /**
     * 毫秒时间格式化
     */
    public void updateCountDown(long remainTime) {
        if (mHour == null || mMinute == null || mSecond == null) {
            return;
        }
        // A negative remainder ends the countdown: the timer stops, the listener fires and zeros
        // are shown.
        if (remainTime < 0) {
            stopCountDown();
            mFinished = true;
            if (mFinishListener != null) {
                mFinishListener.onFinish();
            }
            remainTime = 0;
        }
        // For example, 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, shown as 01, 02 and 03
        // with the default format.
        long h = remainTime / 3600000L;
        long m = remainTime % 3600000L / 60000L;
        long s = remainTime % 60000L / 1000L;

        // 小时最多两位
        if (h >= 99) {
            h = 99;
        }
        mHour.setText(String.format(mTimeFormat, h));
        mMinute.setText(String.format(mTimeFormat, m));
        mSecond.setText(String.format(mTimeFormat, s));
    }

    /**
     * Creates the timer once and returns the same one afterwards; until it has been called,
     * startCountDown and the window callbacks start nothing.
     */
    public HandlerTimer initTimer() {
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

    private void _updateCountDown() {
        if (endTime <= 0) {
            return;
        }
        // Adding the app's server time offset makes the remainder follow server time rather than
        // the device clock alone.
        long currentTime = System.currentTimeMillis() + AppConfig.getInstance().serverTimeOffset;
        long remain = endTime - currentTime;
        updateCountDown(remain);
    }

    public void startCountDown() {
        // Requires a timer, a positive end time and an unfinished countdown.
        if (mTimer != null && endTime > 0 && !mFinished) {
            mTimer.start();
        }
    }

    public void stopCountDown() {
        if (mTimer != null) {
            mTimer.stop();
        }
    }

    public void setFinishListener(CountDownFinishListener listener) {
        mFinishListener = listener;
    }

    public void setColonBackgroundResource(int resId, int bgColor) {
        // -1 means no resource, so the color is applied; a resource also sets each colon's text to
        // a colon character.
        if (-1 == resId) {
            mLeftColon.setBackgroundColor(bgColor);
            mRightColon.setBackgroundColor(bgColor);
        } else {
            mLeftColon.setBackgroundResource(resId);
            mRightColon.setBackgroundResource(resId);
            mLeftColon.setText(":");
            mRightColon.setText(":");
        }
    }

    /**
     * 设置冒号的最小高度
     *
     * @param minHeight >=1 生效
     */
    public void setColonMinHeight(int minHeight) {
        if (minHeight <= 0) {
            return;
        }
        mLeftColon.setMinHeight(minHeight);
        mRightColon.setMinHeight(minHeight);
    }

    /**
     * 设置冒号的最小宽度
     *
     * @param minWidth >=1 生效
     */
    public void setColonMinWidth(int minWidth) {
        if (minWidth <= 0) {
            return;
        }
        mLeftColon.setMinWidth(minWidth);
        mRightColon.setMinWidth(minWidth);
    }

    public void setColonPadding(int left, int top, int right, int bottom) {
        mLeftColon.setPadding(left, top, right, bottom);
        mRightColon.setPadding(left, top, right, bottom);
    }

    /**
     * 冒号字体颜色
     */
    public void setColonTxtColor(int color) {
        mLeftColon.setTextColor(color);
        mRightColon.setTextColor(color);
    }

    /**
     * 冒号字体大小
     *
     * @param size px
     */
    public void setColonTxtSize(int size) {
        mLeftColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mRightColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 时分秒背景
     */
    public void setTimeBackground(Drawable background) {
        // A null drawable is ignored here, while setTimeBackgroundDrawable applies null as given.
        if (background == null) {
            return;
        }
        mHour.setBackground(background);
        mMinute.setBackground(background);
        mSecond.setBackground(background);
    }

    /**
     * 时分秒背景
     */
    public void setTimeBackgroundColor(int color) {
        // Builds a rounded drawable from the color with corner values of 200 and applies it to all
        // three digit views.
        setTimeBackgroundDrawable(ViewUtils3.createRoundedBackground(color, 0, color, new float[]{200, 200, 200, 200}));
    }

    /**
     * 时分秒背景
     */
    public void setTimeBackgroundDrawable(Drawable background) {
        mHour.setBackground(background);
        mMinute.setBackground(background);
        mSecond.setBackground(background);
    }

    public void setTimeBackgroundResource(int resId, int bgColor) {
        if (-1 == resId) {
            mHour.setBackgroundColor(bgColor);
            mMinute.setBackgroundColor(bgColor);
            mSecond.setBackgroundColor(bgColor);
        } else {
            mHour.setBackgroundResource(resId);
            mMinute.setBackgroundResource(resId);
            mSecond.setBackgroundResource(resId);
        }
    }

    /**
     * 设置时分秒最小高度
     *
     * @param minHeight >=1 生效
     */
    public void setTimeMinHeight(int minHeight) {
        if (minHeight <= 0) {
            return;
        }
        mHour.setMinHeight(minHeight);
        mMinute.setMinHeight(minHeight);
        mSecond.setMinHeight(minHeight);
    }

    /**
     * 设置时分秒最小宽度
     *
     * @param minWidth >=1 生效
     */
    public void setTimeMinWidth(int minWidth) {
        if (minWidth <= 0) {
            return;
        }
        mHour.setMinWidth(minWidth);
        mMinute.setMinWidth(minWidth);
        mSecond.setMinWidth(minWidth);
    }

    public void setTimePadding(int left, int top, int right, int bottom) {
        mHour.setPadding(left, top, right, bottom);
        mMinute.setPadding(left, top, right, bottom);
        mSecond.setPadding(left, top, right, bottom);
    }

    /**
     *
     * @param color 时分秒字体颜色
     */
    public void setTimeTxtColor(int color) {
        mHour.setTextColor(color);
        mMinute.setTextColor(color);
        mSecond.setTextColor(color);
    }

    /**
     * 时分秒字体大小
     *
     * @param size px
     */
    public void setTimeTxtSize(int size) {
        mHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before starting so ticks from the started timer pass the attached check.
        isAttached = true;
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
        // Without a timer there is nothing to start or stop.
        if (mTimer == null) {
            return;
        }
        // Becoming visible restarts the countdown when an end time exists, subject to
        // startCountDown's own checks; any other visibility stops it.
        if (visibility == View.VISIBLE && endTime > 0) {
            startCountDown();
        } else {
            stopCountDown();
        }
    }
}
