/*
 * Renders a flash-sale card with a background image, hint texts and an hour-minute-second
 * countdown. setData stores the model and calls updateView, which compares the server-adjusted
 * clock with the end and next-start times. From that it picks running, upcoming or neither, sets
 * texts and visibilities, then calls refresh and loads the image. refresh turns the chosen state
 * into remaining milliseconds for the countdown widget. needRefresh always returns true, so an
 * owner may call refresh repeatedly. A click opens the model's link and logs an event keyed by
 * display position.
 */
package com.quanoto.modules.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.modules.main.model.spring.SpringActivitySecondKill;
import com.quanoto.modules.main.widget.RefreshChecker;
import com.quanoto.modules.statistics.StatisticsTracker;

/**
 * 手机秒杀
 */
public class ActivitySecondKillView extends FrameLayout implements View.OnClickListener, RefreshChecker {
    /**
     * Values of mSecondKillType. Any other value, including the 0 set when neither state applies,
     * makes refresh pass 0 to the countdown.
     */
    private static final int TYPE_RUNNING = 1;
    private static final int TYPE_NEXT = 2;

    private QuanotoImageView mSecondKillBackground;
    private TextView mNextSecondKillStartTime;
    private TextView mSecondKillTimeBottomHint;
    private TextView mSecondKillTimeTopHint;
    private SecondKillCountDownWidget mCountDown;

    /**
     * Null until setData. onClick and refresh check for null, but updateView dereferences it
     * directly, so setData needs a non-null model.
     */
    private SpringActivitySecondKill mSecondKillData;

    //标识是进行中新手机秒杀还是待开启
    private int mSecondKillType;

    //抢购的开始时间是否是明天
    private long mNextDayStartTime = TimeUtils2.getNextDayStartMillis() + InitializationAppInfo.sDiffTime;
    /**
     * Feeds the tracking category on click. It stays 0 unless setDisplayPosition is called.
     */
    private int mDisplayPosition;

    public ActivitySecondKillView(Context context) {
        this(context, null);
    }

    public ActivitySecondKillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivitySecondKillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Clears any children first, so the single inflate below is the only content.
        this.removeAllViews();
        this.setBackgroundResource(android.R.color.white);
        this.setOnClickListener(this);
        int height = getResources().getDimensionPixelSize(R.dimen.kr);
        // The bottom padding equals the same dimension that is added to the height below. This
        // leaves the image area at width * 0.703125, for example 1080 px wide gives 759 px plus
        // padding.
        this.setPadding(0, 0, 0, height);
        int width = DensityUtils.getScreenWidth();
        // AbsListView.LayoutParams sizes the card for placement inside a list or grid.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height + (int) (width * 0.703125f));
        this.setLayoutParams(params);

        LayoutInflater.from(context).inflate(R.layout.aoi, this, true);

        mSecondKillBackground = (QuanotoImageView) findViewById(R.id.e9b);
        mNextSecondKillStartTime = (TextView) findViewById(R.id.e9e);
        mSecondKillTimeBottomHint = (TextView) findViewById(R.id.e9d);
        mSecondKillTimeTopHint = (TextView) findViewById(R.id.e9c);
        mCountDown = (SecondKillCountDownWidget) findViewById(R.id.e7p);
    }

    private void updateView() {
        // Device time shifted by the stored server offset. refresh uses the same correction, so
        // both agree on which state applies.
        long currentTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
        long endTime = mSecondKillData.getEndTime();
        mSecondKillData.getStartTime();
        long nextStartTime = mSecondKillData.getNextStartTime();
        // The sale counts as running up to and including its end time.
        if (currentTime <= endTime) {
            mSecondKillType = TYPE_RUNNING;
            mSecondKillTimeTopHint.setText(R.string.qh);
            mSecondKillTimeBottomHint.setText(R.string.qh);
            long nextTime = mSecondKillData.getNextStartTime();
            // A non-positive next start means no further round. Only the bottom hint is shown and
            // the next-start text is hidden.
            if (nextTime <= 0) {
                mSecondKillTimeTopHint.setVisibility(GONE);
                mSecondKillTimeBottomHint.setVisibility(VISIBLE);
                mNextSecondKillStartTime.setVisibility(GONE);
            } else {
                mSecondKillTimeTopHint.setVisibility(VISIBLE);
                mSecondKillTimeBottomHint.setVisibility(GONE);
                mNextSecondKillStartTime.setVisibility(VISIBLE);
                // mNextDayStartTime is computed once, when the view is created, so the
                // today/tomorrow choice uses that fixed boundary for the view's whole lifetime.
                String hint = nextStartTime >= mNextDayStartTime ? getResources().getString(R.string.aag) : getResources().getString(R.string.aae);
                String timeString = TimeUtils2.formatTime(getContext(), nextTime, "HH:mm", hint);
                mNextSecondKillStartTime.setText(timeString);
            }
        } else if (nextStartTime > currentTime) {
            mSecondKillType = TYPE_NEXT;
            mNextSecondKillStartTime.setVisibility(GONE);
            mSecondKillTimeTopHint.setVisibility(GONE);
            mSecondKillTimeBottomHint.setVisibility(VISIBLE);
            mSecondKillTimeBottomHint.setText(R.string.ay2);
        } else {
            mSecondKillType = 0;
            mNextSecondKillStartTime.setVisibility(GONE);
            mSecondKillTimeTopHint.setVisibility(GONE);
            mSecondKillTimeBottomHint.setVisibility(VISIBLE);
            mSecondKillTimeBottomHint.setText(R.string.qh);
        }
        // Called after mSecondKillType is set, so the countdown reflects the state just chosen.
        refresh();
        int width = DensityUtils.getScreenWidth();
        // The image is requested at width * 0.8125, for example 1080 px wide asks for 1080 x 877.
        float height = width * 0.8125f;

        ImageRequest request = new ImageRequest();
        request.mImgUrl = mSecondKillData.getImageUrl();
        ImageRequest sizedRequest = request.scaleTo(width, (int) height);
        sizedRequest.imageView = mSecondKillBackground;
        ImageLoader.load(sizedRequest);
    }

    @Override
    public boolean needRefresh() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (mSecondKillData != null) {
            Router.with(getContext()).url(mSecondKillData.getLinkUrl()).start();
            StatisticsTracker.trackEvent(HomeSectionAdapter.getTrackCategory(mDisplayPosition), "手机秒杀", mSecondKillData.getLinkUrl(), null);
        }
    }

    @Override
    public void refresh() {
        final SpringActivitySecondKill secondKill = mSecondKillData;
        if (secondKill != null) {
            long countTime = 0;
            long currentTime = System.currentTimeMillis();
            long endTime = secondKill.getEndTime();
            long nextStartTime = secondKill.getNextStartTime();
            // Running counts down to the end time and upcoming to the next start. Both subtract
            // the adjusted now; for example, an end at 10:00:00 with an adjusted now of 09:58:30
            // gives 90000 ms.
            switch (mSecondKillType) {
                case TYPE_RUNNING:
                    countTime = endTime - currentTime - InitializationAppInfo.sDiffTime;
                    break;

                case TYPE_NEXT:
                    countTime = nextStartTime - currentTime - InitializationAppInfo.sDiffTime;
                    break;
            }
            mCountDown.updateTime(countTime);
        }
    }

    public void setData(SpringActivitySecondKill secondKillData) {
        this.mSecondKillData = secondKillData;
        updateView();
    }

    public void setDisplayPosition(int displayPosition) {
        this.mDisplayPosition = displayPosition;
    }
}
