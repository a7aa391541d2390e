/*
 * Shows when a live starts, with relative day words or a date, followed by a start label, and
 * counts down to that moment with a CountDownTimer. Each tick and the finish are forwarded to the
 * listener. setData formats the text, computes the remaining milliseconds, and starts the timer
 * and makes the view visible only when that value is not negative. cancel runs before each start,
 * on finish and on detach, so at most one timer is active.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PreferenceUtils;
import app.util.TimeUtils2;

public class LiveCountDownView extends AppCompatTextView {
    public OnLiveCountDownFinishListener mOnLiveCountDownFinishListener;
    private CountDownTimer mTimer;
    private LiveRoomDetailData mLiveRoomDetailData;

    static {
        ReportUtil.addClassCallTime(527037036);
    }

    public LiveCountDownView(Context context) {
        super(context);
        init();
    }

    public LiveCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    public void setData(LiveRoomDetailData data, OnLiveCountDownFinishListener listener) {
        mLiveRoomDetailData = data;
        mOnLiveCountDownFinishListener = listener;
        if (data != null && data.getLiveSourceInfo() != null) {
            String sb = TimeUtils2.formatDayRelativeParts(data.getLiveSourceInfo().getLiveStartTime()
                    , new String[]{"今天 ", "明天 "}
                    , new String[]{"HH:mm", "HH:mm", "M月d日 HH:mm"}, new String[]{});
            setText(sb + " 开播");
            // Remaining time is the start time minus the local clock shifted by the stored
            // diffTime (0 if absent). Example: start 1,000,000, now 900,000 and diffTime 20,000
            // give 80,000 ms.
            long count = mLiveRoomDetailData.getLiveSourceInfo().getLiveStartTime() - (System.currentTimeMillis() + PreferenceUtils.getLong("diffTime", 0L));
            // When the start time has passed, the text is still set, but no timer starts and
            // visibility is left as it was.
            if (count < 0) {
                return;
            }
            start(count);
            setVisibility(VISIBLE);
        }
    }

    public void start(long totalMillis) {
        cancel();
        // Ticks every 1000 ms, passing the remaining milliseconds to the listener each time.
        mTimer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mOnLiveCountDownFinishListener != null) {
                    mOnLiveCountDownFinishListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // Clears mTimer so a later cancel does nothing.
                cancel();
                if (mOnLiveCountDownFinishListener != null) {
                    mOnLiveCountDownFinishListener.onLiveCountDownFinish();
                }
            }
        }.start();
    }

    public interface OnLiveCountDownFinishListener {
        void onLiveCountDownFinish();

        void onTick(long millisUntilFinished);
    }
}
