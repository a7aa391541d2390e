/*
 * Displays a remaining-time countdown as six digit cells, two each for hours, minutes and seconds,
 * with styled colons and an optional background image. Callers set endTime and call initTimer.
 * Each timer tick runs refreshCountDown while the view is attached; it subtracts the
 * server-offset-corrected clock from endTime and passes the remainder to updateCountDown. Attach,
 * detach and window visibility changes start and stop the timer, and starting does nothing until
 * the timer exists and endTime is positive. When time runs out the timer stops, the FinishListener
 * fires and the cells show zeros.
 */
package com.quanoto.modules.pelrito.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.dinamic.view.HandlerTimer;

import app.util.StringHelper;
import app.util.ViewUtils3;

import app.garrarex.PelritoImageLoader;

import config.AppConfig2;

/**
 * 定制化倒计时控件
 *
 */
public class KLCountDownWidget2 extends FrameLayout {

    /**
     * 背景图片
     */
    private ImageView mBgImg;

    /**
     * 小时 单个时间bg
     */
    private View mHour1;
    private View mHour2;

    /**
     * 小时 单个时间txt
     */
    private TextView mHourTxt1;
    private TextView mHourTxt2;

    /**
     * 分钟 单个时间bg
     */
    private View mMinute1;
    private View mMinute2;

    /**
     * 分钟 单个时间txt
     */
    private TextView mMinuteTxt1;
    private TextView mMinuteTxt2;

    /**
     * 秒钟 单个时间bg
     */
    private View mSecond1;
    private View mSecond2;

    /**
     * 秒钟 单个时间txt
     */
    private TextView mSecondTxt1;
    private TextView mSecondTxt2;

    /**
     * 小时 单个时间背景 间距
     */
    private View mHourPadding;

    /**
     * 秒钟 单个时间背景 间距
     */
    private View mSecondPadding;

    /**
     * 分钟 单个时间背景 间距
     */
    private View mMinutePadding;

    /**
     * 冒号txt
     */
    private TextView mLeftColon;
    private TextView mRightColon;
    /**
     * 定时器
     */
    private HandlerTimer mTimer;

    /**
     * Set on attach and cleared on detach. The timer callback checks it, so no refresh runs on a
     * detached view.
     */
    private boolean isAttached;

    /**
     * Absolute end time in milliseconds, on the server-corrected clock. Zero or negative means no
     * pending countdown. refreshCountDown resets it to 0 once passed, which blocks later restarts.
     */
    private long endTime;

    /**
     * Invoked from updateCountDown whenever it receives a negative remainder.
     */
    private FinishListener mFinishListener;

    public void setFinishListener(FinishListener finishListener) {
        mFinishListener = finishListener;
    }

    public interface FinishListener {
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
        initView(context);
    }

    /**
     * 刷新倒计时时间，距离结束时间变化的部分
     */
    private void refreshCountDown() {
        if (this.endTime <= 0) {
            return;
        }
        // 本地时间，非正确服务器时间
        long currentTimeStamp = System.currentTimeMillis();
        // Local time plus serverTimeOffset. For example, local 1,000,000 with offset 5,000 becomes
        // 1,005,000.
        currentTimeStamp += AppConfig2.getInstance().serverTimeOffset;

        // 剩余时间 = 结束时间 - 校正后的当前时间
        long remaining = this.endTime - currentTimeStamp;
        // A negative remainder still goes to updateCountDown to trigger finish. Zeroing endTime
        // makes the next tick return early, so refreshCountDown reports finish only once.
        if (remaining < 0) {
            this.endTime = 0;
        }
        updateCountDown(remaining);
    }

    private void initView(Context context) {
        // Clears existing children before inflating the layout into this view with attachToRoot
        // true.
        this.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.pelrito_widget_countdown2, this, true);
        mBgImg = (ImageView) this.findViewById(R.id.countDown_bgImg);
        mHour1 = this.findViewById(R.id.counter_item_hour_1);
        mHour2 = this.findViewById(R.id.counter_item_hour_2);
        mHourTxt1 = (TextView) this.findViewById(R.id.counter_item_hour_txt1);
        mHourTxt2 = (TextView) this.findViewById(R.id.counter_item_hour_txt2);
        mMinute1 = this.findViewById(R.id.counter_item_minute_1);
        mMinute2 = this.findViewById(R.id.counter_item_minute_2);
        mMinuteTxt1 = (TextView) this.findViewById(R.id.counter_item_minute_txt1);
        mMinuteTxt2 = (TextView) this.findViewById(R.id.counter_item_minute_txt2);
        mSecond1 = this.findViewById(R.id.counter_item_second_1);
        mSecond2 = this.findViewById(R.id.counter_item_second_2);
        mSecondTxt1 = (TextView) this.findViewById(R.id.counter_item_second_txt1);
        mSecondTxt2 = (TextView) this.findViewById(R.id.counter_item_second_txt2);
        mHourPadding = this.findViewById(R.id.counter_item_hour_padding);
        mSecondPadding = this.findViewById(R.id.counter_item_second_padding);
        mMinutePadding = this.findViewById(R.id.counter_item_minute_padding);

        mLeftColon = (TextView) this.findViewById(R.id.left_colon);
        mRightColon = (TextView) this.findViewById(R.id.right_colon);
    }

    /**
     * 这里初始化定时器
     */
    public HandlerTimer initTimer() {
        // Created lazily and returned on later calls as the same instance. The widget starts it
        // only in startCountDown, so if initTimer is called after attach, the caller must start
        // it.
        if (mTimer == null) {
            mTimer = new HandlerTimer(500L, () -> {
                if (isAttached) {
                    refreshCountDown();
                }
            });
        }
        return mTimer;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.isAttached = true;
        startCountDown();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttached = false;
        stopCountDown();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Before initTimer, visibility changes do nothing.
        if (null == mTimer) {
            return;
        }

        // Restarts only when visible with a pending end time. Any other visibility, or a finished
        // countdown, stops the timer.
        if (visibility == VISIBLE && endTime > 0) {
            this.startCountDown();
        } else {
            this.stopCountDown();
        }
    }

    public void setColonTxtBold(String bold) {
        // Only the exact string "false" gives the regular typeface. Any other value, including
        // null, gives bold.
        if ("false".equals(bold)) {
            mLeftColon.setTypeface(Typeface.DEFAULT);
            mRightColon.setTypeface(Typeface.DEFAULT);
        } else {
            mLeftColon.setTypeface(Typeface.DEFAULT_BOLD);
            mRightColon.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public void setColonTxtColor(int color) {
        this.mLeftColon.setTextColor(color);
        this.mRightColon.setTextColor(color);
    }

    public void setColonTxtSize(int size) {
        this.mLeftColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
        this.mRightColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
    }

    public void setColonWH(int width, int height) {
        // Non-positive sizes become WRAP_CONTENT. The existing layout params are edited in place.
        if (height <= 0) {
            height = LayoutParams.WRAP_CONTENT;
        }

        if (width <= 0) {
            width = LayoutParams.WRAP_CONTENT;
        }

        this.mLeftColon.getLayoutParams().width = width;
        this.mLeftColon.getLayoutParams().height = height;
        this.mRightColon.getLayoutParams().width = width;
        this.mRightColon.getLayoutParams().height = height;
    }

    public void setTimeBgColor(int color, int radius) {
        // The same Drawable instance is set as the background of all six cells.
        float[] radii = new float[]{(float) radius, (float) radius, (float) radius, (float) radius};
        Drawable bgDrawable = ViewUtils3.createRoundedBackground(color, 0, color, radii);
        this.mHour1.setBackground(bgDrawable);
        this.mHour2.setBackground(bgDrawable);
        this.mMinute1.setBackground(bgDrawable);
        this.mMinute2.setBackground(bgDrawable);
        this.mSecond1.setBackground(bgDrawable);
        this.mSecond2.setBackground(bgDrawable);
    }

    public void setTimeBgPadding(int padding) {
        // Sets the widths of the three spacer views between digit cells.
        this.mHourPadding.getLayoutParams().width = padding;
        this.mSecondPadding.getLayoutParams().width = padding;
        this.mMinutePadding.getLayoutParams().width = padding;
    }

    public void setTimeBgWH(int width, int height) {
        if (height <= 0) {
            height = LayoutParams.WRAP_CONTENT;
        }

        if (width <= 0) {
            width = LayoutParams.WRAP_CONTENT;
        }

        this.mHour1.getLayoutParams().width = width;
        this.mHour2.getLayoutParams().width = width;
        this.mMinute1.getLayoutParams().width = width;
        this.mMinute2.getLayoutParams().width = width;
        this.mSecond1.getLayoutParams().width = width;
        this.mSecond2.getLayoutParams().width = width;

        this.mHour1.getLayoutParams().height = height;
        this.mHour2.getLayoutParams().height = height;
        this.mMinute1.getLayoutParams().height = height;
        this.mMinute2.getLayoutParams().height = height;
        this.mSecond1.getLayoutParams().height = height;
        this.mSecond2.getLayoutParams().height = height;
    }

    public void setTimeTxtBold(String bold) {
        if ("false".equals(bold)) {
            mHourTxt1.setTypeface(Typeface.DEFAULT);
            mHourTxt2.setTypeface(Typeface.DEFAULT);
            mMinuteTxt1.setTypeface(Typeface.DEFAULT);
            mMinuteTxt2.setTypeface(Typeface.DEFAULT);
            mSecondTxt1.setTypeface(Typeface.DEFAULT);
            mSecondTxt2.setTypeface(Typeface.DEFAULT);
        } else {
            mHourTxt1.setTypeface(Typeface.DEFAULT_BOLD);
            mHourTxt2.setTypeface(Typeface.DEFAULT_BOLD);
            mMinuteTxt1.setTypeface(Typeface.DEFAULT_BOLD);
            mMinuteTxt2.setTypeface(Typeface.DEFAULT_BOLD);
            mSecondTxt1.setTypeface(Typeface.DEFAULT_BOLD);
            mSecondTxt2.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public void setTimeTxtColor(int color) {
        this.mHourTxt1.setTextColor(color);
        this.mHourTxt2.setTextColor(color);
        this.mMinuteTxt1.setTextColor(color);
        this.mMinuteTxt2.setTextColor(color);
        this.mSecondTxt1.setTextColor(color);
        this.mSecondTxt2.setTextColor(color);
    }

    public void setTimeTxtSize(int size) {
        this.mHourTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
        this.mHourTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
        this.mMinuteTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
        this.mMinuteTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
        this.mSecondTxt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
        this.mSecondTxt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
    }

    /**
     * Size is applied before loading. An empty url hides the image with GONE instead of loading.
     */
    public void setmBgImg(String url, int width, int height) {
        this.mBgImg.getLayoutParams().width = width;
        this.mBgImg.getLayoutParams().height = height;
        if (StringHelper.isNotEmpty(url)) {
            mBgImg.setVisibility(VISIBLE);
            PelritoImageLoader.INSTANCE.loadImage(mBgImg, url, width, height, 0);
        } else {
            mBgImg.setVisibility(GONE);
        }
    }

    /**
     * 倒计时控件，启动定时器
     */
    public void startCountDown() {
        // Requires both the timer and a positive endTime.
        if (mTimer == null || endTime <= 0) {
            return;
        }
        mTimer.start();
    }

    /**
     * 倒计时控件，关闭定时器
     */
    public void stopCountDown() {
        if (mTimer == null) {
            return;
        }
        mTimer.stop();
    }

    /**
     * 计算倒计时时间
     */
    public void updateCountDown(long startTime) {
        // Returns when the digit views were not found in the layout.
        if (null == mHour1) {
            return;
        }

        // A negative remainder stops the timer, notifies the listener, then renders as zero so the
        // cells show 00:00:00.
        if (startTime < 0) {
            this.stopCountDown();
            if (null != this.mFinishListener) {
                this.mFinishListener.onFinish();
            }
            startTime = 0;
        }
        long hk;
        long mk;
        long sk;
        // For example, 5,025,000 ms gives hk 1, mk 1,425,000 / 60,000 = 23 and sk 45,000 / 1,000 =
        // 45, shown as 01:23:45.
        hk = startTime / 3600000;
        mk = startTime % 3600000 / 60000;
        sk = startTime % 60000 / 1000;
        // Hours are capped at 99 so two cells suffice. Minutes and seconds still come from the
        // true remainder.
        if (hk >= 99) {
            hk = 99;
        }

        // Each cell gets one digit: tens via / 10, ones via % 10.
        mHourTxt1.setText(String.valueOf(hk / 10));
        mHourTxt2.setText(String.valueOf(hk % 10));
        mMinuteTxt1.setText(String.valueOf(mk / 10));
        mMinuteTxt2.setText(String.valueOf(mk % 10));
        mSecondTxt1.setText(String.valueOf(sk / 10));
        mSecondTxt2.setText(String.valueOf(sk % 10));

    }

    /**
     * Only stores the value. The timer starts on attach, on becoming visible or through
     * startCountDown.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
