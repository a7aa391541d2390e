/*
 * Shows a countdown as three number fields separated by two colon fields, inflated from a layout
 * into a centered horizontal row. Construction reads eleven styled attributes by array index and
 * applies them through the public setters: digit format, text sizes, colors, backgrounds and
 * minimum sizes. setCountDown cancels any running CountDownTimer, builds a new one and starts it.
 * Each one-second tick, and the final call, passes the remaining milliseconds to updateCountDown,
 * which splits them into hours, minutes and seconds. Detaching from the window cancels the timer,
 * and a set finish listener runs after the final update.
 */
package com.quanoto.base.ui.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.R;

import app.util.DensityUtils;

/**
 * 倒计时控件.
 */
public class CountDownWidget extends LinearLayout {
    /**
     * Looked up by id in initView; a field stays null if the layout lacks that id.
     */
    private TextView mHour;
    private TextView mMinute;
    private TextView mSecond;
    private TextView mLeftColon;
    private TextView mRightColon;

    /**
     * Null until setCountDown runs; replaced on each call after the previous instance is
     * cancelled.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Format applied separately to hours, minutes and seconds; it receives one long argument.
     */
    private String mTimeFormat;
    private OnFinishListener mFinishListener;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the timer so ticks stop updating the views once the widget leaves the window;
        // reattaching does not restart it, so startCountDown or setCountDown must be called again.
        stopCountDown();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public CountDownWidget(@NonNull Context context) {
        this(context, null);
    }

    public CountDownWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * 初始化控件.
     */
    private void initView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Clears any existing children first, so the inflated layout is the only content.
        removeAllViews();

        // 设置横向布局，居中
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // attachToRoot is true, so the layout's views become direct children of this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.count_down_widget, this, true);
        mHour = (TextView) findViewById(R.id.hour);
        mMinute = (TextView) findViewById(R.id.minute);
        mSecond = (TextView) findViewById(R.id.second);
        mLeftColon = (TextView) findViewById(R.id.left_colon_2);
        mRightColon = (TextView) findViewById(R.id.right_colon_2);

        // If the layout lacks any of the five ids, all attribute styling below is skipped.
        if (mHour == null || mMinute == null || mSecond == null || mLeftColon == null || mRightColon == null) {
            // 初始化失败
            return;
        }

        // Indices used below are positions in this array: 0 colon background, 1 and 2 colon min
        // height and width, 3 colon text color, 4 colon text size, 5 number background, 6 format,
        // 7 and 8 number min height and width, 9 number text color, 10 number text size.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{
                        R.attr.go, R.attr.gp, R.attr.gq, R.attr.gr, R.attr.gs, R.attr.ahn,
                        R.attr.aho, R.attr.ahp, R.attr.ahq, R.attr.ahr, R.attr.ahs},
                defStyleAttr, 0);

        mTimeFormat = attributes.getString(6);
        // An absent or empty format falls back to two-digit zero padding, so 5 shows as "05" while
        // 123 stays "123".
        if (TextUtils.isEmpty(mTimeFormat)) {
            mTimeFormat = "%1$02d";
        }
        // 设置数字区域文字大小
        final int defaultTimeTextSize = 10 ;
        // The default is 10 dp converted to pixels, and the size is then applied in pixel units.
        setTimeTxtSize(attributes.getDimensionPixelSize(10, DensityUtils.dpToPx(defaultTimeTextSize)));
        // 设置冒号文字大小
        final int defaultColonTextSize = 10;
        setColonTxtSize(attributes.getDimensionPixelSize(4, DensityUtils.dpToPx(defaultColonTextSize)));
        // 设置数字文字颜色，默认黑色
        setTimeTxtColor(attributes.getColor(9, 0xff_00_00_00));
        // 设置冒号背景
        int colonBgResId = attributes.getResourceId(0, -1);
        // Index 0 may hold a resource reference or a plain color: without a resource id it is read
        // as a color, transparent if absent; with a resource the color argument goes unused.
        int defaultColonBgColor = colonBgResId == -1 ? attributes.getColor(0, Color.TRANSPARENT) : Color.TRANSPARENT;
        setColonBackgroundResource(colonBgResId, defaultColonBgColor);
        // 设置冒号文字颜色
        setColonTxtColor(attributes.getColor(3, 0xff_00_00_00));
        // 设置数字背景
        int timeBgResId = attributes.getResourceId(5, -1);
        // Same resource-or-color rule as the colon background, read from index 5.
        int defaultTimeBgColor = timeBgResId == -1 ? attributes.getColor(5, Color.TRANSPARENT) : Color.TRANSPARENT;
        setTimeBackgroundResource(timeBgResId, defaultTimeBgColor);

        // 设置数字最小高度
        setTimeMinHeight(attributes.getDimensionPixelSize(7, -1));
        // 设置数字最小宽度
        setTimeMinWidth(attributes.getDimensionPixelSize(8, -1));

        // 设置冒号最小高度
        setColonMinHeight(attributes.getDimensionPixelSize(1, -1));
        // 设置冒号最小宽度
        setColonMinWidth(attributes.getDimensionPixelSize(2, -1));

        // Releases the styled-attribute storage; the array must not be read after this.
        attributes.recycle();
    }

    /**
     * 构建CountDownTimer.
     *
     * @param remainTime 倒计时（单位：毫秒）
     */
    private CountDownTimer buildCountDownTimer(long remainTime) {
        // Ticks every second; CountDownTimer.start always counts from the full remainTime, so
        // restarting after stopCountDown begins again from the original value.
        long interval = 1000;
        return new CountDownTimer(remainTime, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新数字
                updateCountDown(millisUntilFinished);
            }

            // Forces a final display of zero before notifying, since the last onTick may have
            // shown a non-zero remainder.
            @Override
            public void onFinish() {
                // 刷新最后一秒
                updateCountDown(0);
                if (mFinishListener != null) {
                    mFinishListener.onFinish();
                }
            }
        };
    }

    /**
     * 更新数字.
     */
    public void updateCountDown(long millis) {
        // Returns without change when the layout lacked the number fields.
        if (mHour == null || mMinute == null || mSecond == null) {
            return;
        }

        // Negative input is shown as zero.
        if (millis < 0) {
            millis = 0;
        }

        // Example: 3,723,000 ms gives 1 hour; the remainder 123,000 gives 2 minutes; 123,000 mod
        // 60,000 is 3,000, giving 3 seconds, shown as "01", "02", "03".
        long hour = millis / (60 * 60 * 1000);
        long minute = millis % (60 * 60 * 1000) / (60 * 1000);
        long second = millis % (60 * 1000) / 1000;

        // 小时最多显示99
        if (hour >= 99) {
            // Hours cap at 99 while minutes and seconds still come from the remainders, so 100
            // hours 5 minutes shows 99, 05, 00.
            hour = 99;
        }

        // A custom format from the attributes must accept a single integer argument.
        mHour.setText(String.format(mTimeFormat, hour));
        mMinute.setText(String.format(mTimeFormat, minute));
        mSecond.setText(String.format(mTimeFormat, second));
    }

    /**
     * 设置冒号文本大小.
     *
     * @param size 冒号文本大小（单位：像素）
     */
    public void setColonTxtSize(int size) {
        // Sizes are taken as raw pixels, matching the pixel values initView reads from the
        // attributes.
        mLeftColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mRightColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置冒号文本颜色.
     *
     * @param color 文本颜色
     */
    public void setColonTxtColor(@ColorInt int color) {
        mLeftColon.setTextColor(color);
        mRightColon.setTextColor(color);
    }

    /**
     * 设置冒号内边距.
     *
     * @param left   左边距（单位：像素）
     * @param top    上边距（单位：像素）
     * @param right  右边距（单位：像素）
     * @param bottom 下边距（单位：像素）
     */
    public void setColonPadding(int left, int top, int right, int bottom) {
        mLeftColon.setPadding(left, top, right, bottom);
        mRightColon.setPadding(left, top, right, bottom);
    }

    /**
     * 设置冒号背景.
     *
     * @param color 背景颜色
     */
    public void setColonBackgroundResource(int backgroundResId, int color) {
        // -1 marks no resource. Only the resource branch also sets both colons' text to ":"; the
        // color branch keeps whatever text the layout gave them.
        if (-1 != backgroundResId) {
            mLeftColon.setBackgroundResource(backgroundResId);
            mRightColon.setBackgroundResource(backgroundResId);
            mLeftColon.setText(":");
            mRightColon.setText(":");
        } else {
            mLeftColon.setBackgroundColor(color);
            mRightColon.setBackgroundColor(color);
        }
    }

    /**
     * 设置冒号最小宽度.
     *
     * @param minWidth 最小宽度
     */
    public void setColonMinWidth(int minWidth) {
        if (minWidth <= 0) {
            return;
        }
        mLeftColon.setMinWidth(minWidth);
        mRightColon.setMinWidth(minWidth);
    }

    /**
     * 设置冒号最小高度.
     *
     * @param minHeight 最小高度
     */
    public void setColonMinHeight(int minHeight) {
        if (minHeight <= 0) {
            return;
        }
        mLeftColon.setMinHeight(minHeight);
        mRightColon.setMinHeight(minHeight);
    }

    /**
     * 设置数字背景.
     *
     * @param drawable 背景
     */
    public void setTimeBackground(Drawable drawable) {
        // Null is ignored here, whereas setTimeBackgroundDrawable passes null through, which
        // removes the background.
        if (drawable == null) {
            return;
        }
        mHour.setBackground(drawable);
        mMinute.setBackground(drawable);
        mSecond.setBackground(drawable);
    }

    /**
     * 设置数字背景.
     *
     * @param drawable 背景
     */
    public void setTimeBackgroundDrawable(Drawable drawable) {
        mHour.setBackground(drawable);
        mMinute.setBackground(drawable);
        mSecond.setBackground(drawable);
    }

    /**
     * 设置数字背景.
     *
     * @param resId 背景资源ID
     */
    public void setTimeBackgroundResource(int resId, int color) {
        // -1 marks no resource, in which case the plain color is applied instead.
        if (-1 != resId) {
            mHour.setBackgroundResource(resId);
            mMinute.setBackgroundResource(resId);
            mSecond.setBackgroundResource(resId);
        } else {
            mHour.setBackgroundColor(color);
            mMinute.setBackgroundColor(color);
            mSecond.setBackgroundColor(color);
        }
    }

    /**
     * 设置数字文本大小.
     *
     * @param size 文本大小（单位：像素）
     */
    public void setTimeTxtSize(int size) {
        mHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 设置数字文本颜色.
     *
     * @param color 文本颜色
     */
    public void setTimeTxtColor(@ColorInt int color) {
        mHour.setTextColor(color);
        mMinute.setTextColor(color);
        mSecond.setTextColor(color);
    }

    /**
     * 设置数字内边距.
     *
     * @param left   左边距（单位：像素）
     * @param top    上边距（单位：像素）
     * @param right  右边距（单位：像素）
     * @param bottom 下边距（单位：像素）
     */
    public void setTimePadding(int left, int top, int right, int bottom) {
        mHour.setPadding(left, top, right, bottom);
        mMinute.setPadding(left, top, right, bottom);
        mSecond.setPadding(left, top, right, bottom);
    }

    /**
     * 设置数字最小宽度.
     *
     * @param minWidth 最小宽度
     */
    public void setTimeMinWidth(int minWidth) {
        // Zero or negative values, including the -1 initView passes for an absent attribute, leave
        // the current minimum unchanged.
        if (minWidth <= 0) {
            return;
        }
        mHour.setMinWidth(minWidth);
        mMinute.setMinWidth(minWidth);
        mSecond.setMinWidth(minWidth);
    }

    /**
     * 设置数字最小高度.
     *
     * @param minHeight 最小高度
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
     * 设置倒计时.
     *
     * @param remainTime 倒计时（单位：毫秒）
     */
    public void setCountDown(long remainTime) {
        // Cancelling first keeps the previous timer from ticking into the same views.
        stopCountDown();
        mCountDownTimer = buildCountDownTimer(remainTime);
        startCountDown();
    }

    /**
     * 开始倒计时.
     */
    public void startCountDown() {
        // Does nothing before setCountDown has built a timer.
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    /**
     * 结束倒计时.
     */
    public void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 设置倒计时结束监听.
     *
     * @param finishListener 倒计时结束监听
     */
    public void setFinishListener(OnFinishListener finishListener) {
        // Invoked from the timer's onFinish after the display reaches zero; null disables the
        // callback.
        mFinishListener = finishListener;
    }

    /**
     * Callback run once a countdown completes, after the final zero update.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
