/*
 * Countdown bar for the live preview page. start measures the time left until a target timestamp,
 * corrected by a server clock offset, and runs a one-second CountDownTimer that writes days,
 * hours, minutes and seconds into four text views. The right-hand button shows the reminder state
 * through setReminderStatus and switches to an enter state when the timer finishes. Clicks go to
 * the CountDownClickListener as enter-room after the finish and as remind before it.
 */
package com.quanoto.modules.netlive.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import app.util.TimeUtils2;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.netlive.event.CountDownClickListener;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

/**
 * 直播详情，直播预告页面，倒计时控件
 */
public class LiveCountDownView extends RelativeLayout implements View.OnClickListener {

    private TextView mDayTv;
    private TextView mHourTv;
    private TextView mMinuteTv;
    private TextView mSecondTv;
    private TextView mRightBtn;
    /**
     * 剩余时间数据
     */
    private long[] mTimeData;
    private Context mContext;
    /**
     * 倒计时是否已结束
     */
    private boolean mIsStart;
    private CountDownClickListener mListener;
    /**
     * Match the reminderStatus codes; any value other than 0 takes the reminded branch.
     */
    public static final int NOT_REMAIN = 0;
    public static final int REMAIN = 1;
    private CountDownTimer mTimer;

    public LiveCountDownView(Context context) {
        super(context);
        initView(context);
    }

    public LiveCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.abm, this);
        mContext = context;
        mDayTv = (TextView)findViewById(R.id.d2j);
        mHourTv = (TextView)findViewById(R.id.d2l);
        mMinuteTv = (TextView)findViewById(R.id.d2n);
        mSecondTv = (TextView)findViewById(R.id.d2p);
        mRightBtn = (TextView)findViewById(R.id.d2q);
        mRightBtn.setOnClickListener(this);
        // Fixed at 45 dp tall and full width, with 12 dp of padding above and below.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(45)));
        setPadding(0, DensityUtils.dpToPx(12), 0, DensityUtils.dpToPx(12));
    }

    /**
     * 根据提醒状态显示各种状态的UI
     * @param reminderStatus 提醒状态: 0 未提醒, 1 已提醒
     */
    public void setReminderStatus(int reminderStatus) {
        if (reminderStatus == NOT_REMAIN) {
            mRightBtn.setText(R.string.acp);
            mRightBtn.setTextColor(mContext.getResources().getColor(R.color.ro));
            mRightBtn.setBackgroundResource(R.drawable.y9);
            mRightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mRightBtn.setClickable(true);
        }else {
            mRightBtn.setText(R.string.acq);
            mRightBtn.setTextColor(mContext.getResources().getColor(R.color.rj));
            mRightBtn.setBackgroundResource(R.drawable.xt);
            mRightBtn.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.b4_), null, null, null);
            mRightBtn.setClickable(false);
        }
    }

    public void start(long dd){
        // Any earlier timer is stopped first, so repeated start calls never leave two timers
        // updating the same views.
        cancel();
        //如果当前时间大于结束时间，不开始倒计时
        if(dd < System.currentTimeMillis()+ InitializationAppInfo.sDiffTime){
            // A target already past starts no timer; the digits keep whatever they showed and
            // mIsStart is unchanged.
            return;
        }
        // Example: with sDiffTime 0 and a target 90,061,000 ms ahead, the first tick shows about 1
        // day, 1 hour, 1 minute and 1 second.
        long longDiff = dd - (System.currentTimeMillis()+InitializationAppInfo.sDiffTime);
        mTimer = new CountDownTimer(longDiff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //剩余时间拆分为天、时、分、秒
                mTimeData = TimeUtils2.getTimeDifferenceParts(millisUntilFinished, 0);
                // Indexes 0 to 3 are passed in order as day, hour, minute and second.
                setTime(mTimeData[0], mTimeData[1], mTimeData[2], mTimeData[3]);
            }

            @Override
            public void onFinish() {
                //倒计时完毕设置：00:00:00
                setTime(0, 0, 0, 0);
                // The button now leads into the room, and mIsStart routes later clicks to
                // onEnterRoomClicked.
                mRightBtn.setText(mContext.getString(R.string.b1v));
                mRightBtn.setTextColor(mContext.getResources().getColor(R.color.ro));
                mRightBtn.setBackgroundResource(R.drawable.y9);
                mRightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mRightBtn.setClickable(true);
                mIsStart = true;
            }
        }.start();
    }

    /**
     * Does nothing when no timer is running, so it can be called repeatedly.
     */
    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 设置UI剩余倒计时
     */
    private void setTime(long day, long hour, long minute, long second) {
        // All four fields use the same format resource, each with its own number.
        mDayTv.setText(mContext.getString(R.string.ad9, day));
        mHourTv.setText(mContext.getString(R.string.ad9, hour));
        mMinuteTv.setText(mContext.getString(R.string.ad9, minute));
        mSecondTv.setText(mContext.getString(R.string.ad9, second));
    }

    @AutoDataInstrumented
    @Override
    public void onClick(final View v) {
        //数据打点
        ClickTracker.trackClick(v);
        // Without a listener a click is only tracked. mIsStart becomes true in onFinish and
        // nothing here resets it, even a later start.
        if (mListener != null) {
            if (mIsStart) {
                mListener.onEnterRoomClicked();
            } else {
                mListener.onRemindClicked();
            }
        }
    }

    public void setOnCountDownClickListener(final CountDownClickListener listener) {
        mListener = listener;
    }
}
