/*
 * Shows a countdown to a sale's start (type 1) or end (type 2) and posts EventBus DXMessages when
 * a phase boundary is reached. setData first cancels the previous timer and any pending handler
 * callbacks. It then measures the time left against a server-corrected clock and picks a display:
 * a fixed description, an hh:mm:ss box row, or a single line of text. When isVisible is true it
 * registers a SecondCountDownTimer or TextCountDownTimer with the shared TimedTaskManager, or
 * posts a delayed callback on mHandler. Timers pass each tick back to the setPre* renderers, and
 * on expiry call callbackByType, which turns type and promotion type into an event code. Each
 * message carries the context's hash code so that listeners can match the page.
 */
package com.quanoto.goodsdetail.pelrito.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.quanoto.goodsdetail.R;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.goodsdetail.model.PromotionBeltTypeEnum;

import app.util.ColorDrawables;
import app.util.StringHelper;
import app.util.TimeUtils2;

import app.lifecycle.LifecycleOwnerProvider;

import app.goodsdetail.TimedTaskManager;
import config.AppConfig2;

import de.greenrobot.event.EventBus;

public class GoodsDetailCountDownView extends FrameLayout {
    private View timeContainer;
    private TextView hour;
    private TextView minuteDivider;
    private TextView minute;
    private TextView secondDivider;
    private TextView second;
    private TextView millisecondDivider;
    private TextView millisecond;
    private TextView timeDesc;
    /**
     * Created on the constructing thread. It holds the delayed callbacks for the start boundary
     * and is cleared by every setData and on lifecycle destroy.
     */
    private Handler mHandler;
    /**
     * The timer registered by the previous setData. It is removed at the start of the next call,
     * so a stale timer can no longer redraw this view.
     */
    private TimedTaskManager.TimedTask mLastTimerObserver;

    public GoodsDetailCountDownView(Context context) {
        this(context, null);
    }

    public GoodsDetailCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler();
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.goods_detail_pelrito_layout_count_down, this);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        timeDesc = findViewById(R.id.goods_detail_dxs_count_down_desc);
        timeContainer = findViewById(R.id.goods_detail_dxs_count_down_container);
        hour = findViewById(R.id.goods_detail_dxs_count_down_hour);
        minuteDivider = findViewById(R.id.goods_detail_dxs_count_down_minute_divider);
        minute = findViewById(R.id.goods_detail_dxs_count_down_minute);
        secondDivider = findViewById(R.id.goods_detail_dxs_count_down_second_divider);
        second = findViewById(R.id.goods_detail_dxs_count_down_second);
        millisecondDivider = findViewById(R.id.goods_detail_dxs_count_down_millisecond_divider);
        millisecond = findViewById(R.id.goods_detail_dxs_count_down_millisecond);
        // The destroy hook exists only when the context provides a LifecycleOwner; without one,
        // pending handler posts survive until the next setData.
        if (context instanceof LifecycleOwnerProvider) {
            LifecycleOwner lifecycleOwner = ((LifecycleOwnerProvider) context).getLifecycleOwner();
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {
                    @SuppressWarnings("unused")
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                });
            }
        }
    }

    /**
     * Maps a boundary to an event code. A PROMOTION belt gives 14 for type 1 and 15 for type 2;
     * anything else gives 8 for type 1 and 9 for type 2. Other types send nothing, and a null
     * callback is a no-op.
     */
    private static void callbackByType(int type, int promotionType, int hashCode, CountDownCallback callback) {
        if (callback == null) {
            return;
        }
        if (promotionType == PromotionBeltTypeEnum.PROMOTION.getCode()) {
            if (type == 1) {
                callback.onEvent(14, hashCode);
            } else if (type == 2) {
                callback.onEvent(15, hashCode);
            }
        } else {
            if (type == 1) {
                callback.onEvent(8, hashCode);
            } else if (type == 2) {
                callback.onEvent(9, hashCode);
            }
        }
    }

    /**
     * Minute/second/millisecond layout: hides the hour box and its divider, shows the millisecond
     * box and divider, and fills the boxes from splitMillisParts. Hour text is set to "00" even
     * though it is hidden.
     */
    private void setPreMillSecondText(int type, long remainingMillis) {
        if (timeContainer.getVisibility() != VISIBLE) {
            timeContainer.setVisibility(VISIBLE);
        }
        if (hour.getVisibility() == VISIBLE) {
            hour.setVisibility(GONE);
        }
        if (minuteDivider.getVisibility() == VISIBLE) {
            minuteDivider.setVisibility(GONE);
        }
        if (millisecondDivider.getVisibility() != VISIBLE) {
            millisecondDivider.setVisibility(VISIBLE);
        }
        if (millisecond.getVisibility() != VISIBLE) {
            millisecond.setVisibility(VISIBLE);
        }
        // Only types 1 and 2 set a label; any other type keeps whatever text timeDesc already
        // shows.
        if (type == 1) {
            timeDesc.setText("距开抢");
        } else if (type == 2) {
            timeDesc.setText("距结束");
        }
        String[] parts = TimeUtils2.splitMillisParts(remainingMillis);
        hour.setText("00");
        minute.setText(parts[0]);
        second.setText(parts[1]);
        millisecond.setText(parts[2]);
    }

    /**
     * Hour/minute/second layout: shows the box row, hides the millisecond box and divider, and
     * fills the three boxes from splitSecondsParts on every tick.
     */
    private void setPreSecondText(int type, long remainingMillis) {
        if (timeContainer.getVisibility() != VISIBLE) {
            timeContainer.setVisibility(VISIBLE);
        }
        if (millisecondDivider.getVisibility() != GONE) {
            millisecondDivider.setVisibility(GONE);
        }
        if (millisecond.getVisibility() != GONE) {
            millisecond.setVisibility(GONE);
        }
        if (type == 1) {
            timeDesc.setText("距开抢");
        } else if (type == 2) {
            timeDesc.setText("距结束");
        }
        String[] parts = TimeUtils2.splitSecondsParts(remainingMillis);
        hour.setText(parts[0]);
        minute.setText(parts[1]);
        second.setText(parts[2]);
    }

    /**
     * Text-only layout: hides the box row and writes the whole duration into timeDesc. The builder
     * is cleared and reused on each tick; only type 2 gets the "距结束" prefix. A null builder is
     * replaced by a local one that the caller never sees.
     */
    private void setPreText(int type, long remainingMillis, StringBuilder textBuilder) {
        if (timeContainer.getVisibility() != GONE) {
            timeContainer.setVisibility(GONE);
        }
        if (textBuilder == null) {
            textBuilder = new StringBuilder();
        }
        textBuilder.delete(0, textBuilder.length());
        if (type == 2) {
            textBuilder.append("距结束");
        }
        TimeUtils2.formatDuration(remainingMillis, textBuilder);
        timeDesc.setText(textBuilder);
    }

    /**
     * Returns true only for type 2 with at least 24 hours left, when the text layout is used;
     * every other path returns false, including when the boundary has already passed.
     */
    public boolean setData(long startTime, long endTime, int type, int promotionType, String desc, int hideTime, boolean isVisible) {
        TimedTaskManager.getInstance().remove(mLastTimerObserver);
        mHandler.removeCallbacksAndMessages(null);
        boolean showMillisecondInsteadTime = false;
        // hideTime 1 hides the whole view, but the timers and delayed callbacks below are still
        // scheduled when isVisible is true.
        boolean hasDesc = (hideTime == 1);
        // The context's hash code tags every posted message. The callback's own hashCode parameter
        // shadows it but always receives this same value.
        int hashCode = getContext().hashCode();
        // Posts only when isVisible: onFinished sends mWhat 6, and onEvent sends mWhat 5 with the
        // event code in mArg1.
        CountDownCallback countDownCallback = new CountDownCallback() {
            @Override
            public void onFinished(int hashCode) {
                if (isVisible) {
                    DXMessage message = new DXMessage();
                    message.mWhat = 6;
                    message.hashCode = hashCode;
                    EventBus.getDefault().post(message);
                }
            }

            @Override
            public void onEvent(int callbackType, int hashCode) {
                if (isVisible) {
                    DXMessage message = new DXMessage();
                    message.mWhat = 5;
                    message.mArg1 = callbackType;
                    message.hashCode = hashCode;
                    EventBus.getDefault().post(message);
                }
            }
        };

        // The server offset aligns the local clock with server timestamps, e.g. a local time of
        // 1,000 with an offset of 500 gives now = 1,500.
        long now = System.currentTimeMillis() + AppConfig2.getInstance().serverTimeOffset;
        if (type == 1) {
            // If the start has already passed, the view is hidden and no timer is created. When
            // now equals startTime the code falls through with 0 remaining.
            if (now > startTime) {
                this.setVisibility(GONE);
                return false;
            }
            // With a description, fixed text is shown instead of a countdown. A single handler
            // post fires the start event exactly when the remaining time runs out.
            if (StringHelper.isNotEmpty(desc)) {
                if (hasDesc) {
                    this.setVisibility(View.GONE);
                } else {
                    timeDesc.setVisibility(VISIBLE);
                    timeDesc.setText(desc);
                    this.setVisibility(View.VISIBLE);
                }
                if (isVisible) {
                    mHandler.postDelayed(() -> callbackByType(type, promotionType, hashCode, countDownCallback), startTime - now);
                }
                if (timeContainer.getVisibility() != GONE) {
                    timeContainer.setVisibility(GONE);
                }
            } else {
                long remainingMillis = startTime - now;
                if (hasDesc) {
                    this.setVisibility(View.GONE);
                } else {
                    this.setVisibility(View.VISIBLE);
                }

                // less than an hour left: count down, otherwise show the start time until an hour remains
                long diff = remainingMillis - 3600000;
                // For example, 40 minutes left is 2,400,000 ms, so diff is -1,200,000 and a
                // per-second countdown of 2,400,000 ms is started.
                if (diff < 0L) {
                    setPreSecondText(type, remainingMillis);
                    if (isVisible) {
                        SecondCountDownTimer timer = new SecondCountDownTimer(remainingMillis, 1000, hashCode, type, countDownCallback, promotionType);
                        TimedTaskManager.getInstance().add(timer);
                        mLastTimerObserver = timer;
                    }
                } else {
                    // An hour or more away: shows a relative start label built from the
                    // today/tomorrow keys and time formats. onFinished (mWhat 6) is posted once
                    // exactly one hour remains, e.g. 3 hours left posts after 7,200,000 ms.
                    String pool = "今日";
                    String tomorrow = "明日";
                    String[] keys = new String[]{pool, tomorrow};
                    String timeFormat1 = "HH:mm";
                    String timeFormat2 = "yyyy.MM.dd HH:mm";
                    String[] formats = new String[]{timeFormat1, timeFormat1, timeFormat2};
                    String begin = "开抢";
                    String s = TimeUtils2.formatDayRelative(startTime, keys, formats, begin);
                    if (timeContainer.getVisibility() != GONE) {
                        timeContainer.setVisibility(GONE);
                    }
                    timeDesc.setText(s);
                    if (isVisible) {
                        mHandler.postDelayed(() -> countDownCallback.onFinished(hashCode), diff);
                    }
                }
            }
        } else if (type == 2) {
            // If the end has already passed, the view is hidden and nothing is scheduled.
            if (now > endTime) {
                this.setVisibility(GONE);
                return false;
            }
            long remainingMillis = endTime - now;
            if (hasDesc) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
            }

            // The under-one-hour and under-one-day branches behave the same. For example, 5 hours
            // left (18,000,000 ms) fails the first test, passes the second, and shows hh:mm:ss.
            if (remainingMillis - 3600000L < 0L) {
                setPreSecondText(type, remainingMillis);
                if (isVisible) {
                    SecondCountDownTimer timer = new SecondCountDownTimer(remainingMillis, 1000, hashCode, type, countDownCallback, promotionType);
                    TimedTaskManager.getInstance().add(timer);
                    mLastTimerObserver = timer;
                }
            } else if (remainingMillis - 86400000L < 0L) {
                setPreSecondText(type, remainingMillis);
                if (isVisible) {
                    SecondCountDownTimer timer = new SecondCountDownTimer(remainingMillis, 1000, hashCode, type, countDownCallback, promotionType);
                    TimedTaskManager.getInstance().add(timer);
                    mLastTimerObserver = timer;
                }
            } else {
                // At 24 hours or more, the text layout is used. The same builder is passed to the
                // timer so every tick reuses it; e.g. 2 days is 172,800,000 ms.
                StringBuilder textBuilder = new StringBuilder();
                setPreText(type, remainingMillis, textBuilder);
                if (isVisible) {
                    TextCountDownTimer timer = new TextCountDownTimer(remainingMillis, 1000, hashCode, type, countDownCallback, promotionType, textBuilder);
                    TimedTaskManager.getInstance().add(timer);
                    mLastTimerObserver = timer;
                }
                showMillisecondInsteadTime = true;
            }
        }
        return showMillisecondInsteadTime;
    }

    /**
     * All sizes are pixels. Each color falls back to white when parseColorOrDefault cannot use it,
     * and the millisecond and time boxes are made square by giving width the same value as height.
     */
    public void setStyle(String timeDescColor, int timeDescSize, String splitColor, int splitSize, int millisecondTextWidth, String millisecondTextColor, int millisecondTextSize, int timeTextWidth, String timeTextColor, int timeTextSize) {
        timeDesc.setTextColor(ColorDrawables.parseColorOrDefault(timeDescColor, Color.WHITE));
        timeDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeDescSize);
        minuteDivider.setTextColor(ColorDrawables.parseColorOrDefault(splitColor, Color.WHITE));
        minuteDivider.setTextSize(TypedValue.COMPLEX_UNIT_PX, splitSize);
        secondDivider.setTextColor(ColorDrawables.parseColorOrDefault(splitColor, Color.WHITE));
        secondDivider.setTextSize(TypedValue.COMPLEX_UNIT_PX, splitSize);
        millisecondDivider.setTextColor(ColorDrawables.parseColorOrDefault(splitColor, Color.WHITE));
        millisecondDivider.setTextSize(TypedValue.COMPLEX_UNIT_PX, splitSize);
        ViewGroup.LayoutParams layoutParams = millisecond.getLayoutParams();
        layoutParams.width = millisecondTextWidth;
        layoutParams.height = millisecondTextWidth;
        millisecond.setTextColor(ColorDrawables.parseColorOrDefault(millisecondTextColor, Color.WHITE));
        millisecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, millisecondTextSize);
        layoutParams = hour.getLayoutParams();
        layoutParams.width = timeTextWidth;
        layoutParams.height = timeTextWidth;

        layoutParams = minute.getLayoutParams();
        layoutParams.width = timeTextWidth;
        layoutParams.height = timeTextWidth;

        layoutParams = second.getLayoutParams();
        layoutParams.width = timeTextWidth;
        layoutParams.height = timeTextWidth;

        hour.setTextColor(ColorDrawables.parseColorOrDefault(timeTextColor, Color.WHITE));
        hour.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        minute.setTextColor(ColorDrawables.parseColorOrDefault(timeTextColor, Color.WHITE));
        minute.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        second.setTextColor(ColorDrawables.parseColorOrDefault(timeTextColor, Color.WHITE));
        second.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
    }

    public interface CountDownCallback {
        void onFinished(int hashCode);

        void onEvent(int callbackType, int hashCode);
    }

    /**
     * Per-second timer for the box row. It is an inner class so that ticks can call this view's
     * renderers. It supplies the tick interval as key, the initial remaining time as delay, and
     * the context hash as id.
     */
    public class SecondCountDownTimer extends TimedTaskManager.TimedTask {
        public long remainingMillis;
        public long intervalMillis;
        public int hashCode;
        public int type;
        public CountDownCallback callback;
        public int promotionType;

        public SecondCountDownTimer(long remainingMillis, long intervalMillis, int hashCode, int type, CountDownCallback callback, int promotionType) {
            this.remainingMillis = remainingMillis;
            this.intervalMillis = intervalMillis;
            this.hashCode = hashCode;
            this.type = type;
            this.callback = callback;
            this.promotionType = promotionType;
        }

        @Override
        public void onExpire() {
            // Fires the boundary event first and then unregisters itself, so it expires only once.
            callbackByType(type, promotionType, hashCode, callback);
            TimedTaskManager.getInstance().remove(this);
        }

        @Override
        public void updateRemaining(long remaining) {
            // Every setData path creates this timer with a 1000 ms interval, so it redraws on
            // every update.
            if (intervalMillis == 1000) {
                setPreSecondText(type, remaining);
            }
        }

        @Override
        public long getKey() {
            return intervalMillis;
        }

        @Override
        public long getDelay() {
            return remainingMillis;
        }

        @Override
        public int getId() {
            return hashCode;
        }
    }

    /**
     * Timer for the day-level text layout. It redraws the text each tick and hands control back to
     * the page once the remaining time reaches one day.
     */
    public class TextCountDownTimer extends TimedTaskManager.TimedTask {
        public long remainingMillis;
        public long intervalMillis;
        public int hashCode;
        public int type;
        public CountDownCallback callback;
        public int promotionType;
        public StringBuilder textBuilder;

        public TextCountDownTimer(long remainingMillis, long intervalMillis, int hashCode, int type, CountDownCallback callback, int promotionType, StringBuilder textBuilder) {
            this.remainingMillis = remainingMillis;
            this.intervalMillis = intervalMillis;
            this.hashCode = hashCode;
            this.type = type;
            this.callback = callback;
            this.promotionType = promotionType;
            this.textBuilder = textBuilder;
        }

        @Override
        public void onExpire() {
            callbackByType(type, promotionType, hashCode, callback);
            TimedTaskManager.getInstance().remove(this);
        }

        @Override
        public void updateRemaining(long remaining) {
            setPreText(type, remaining, textBuilder);
            // Once 24 hours or less remain, it unregisters and calls onFinished (mWhat 6 if
            // visible). For example, a timer started at 25 hours stops after about one hour, at
            // 86,400,000 ms.
            if ((remaining - 86400000L) <= 0L) {
                TimedTaskManager.getInstance().remove(this);
                callback.onFinished(hashCode);
            }
        }

        @Override
        public long getKey() {
            return intervalMillis;
        }

        @Override
        public long getDelay() {
            return remainingMillis;
        }

        @Override
        public int getId() {
            return hashCode;
        }
    }
}
