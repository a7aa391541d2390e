/*
 * Shows one flash-sale activity as a list row with a background image, hint texts, an optional
 * next-start time and a countdown. setData stores the activity, and refreshData picks a state by
 * comparing the clock, shifted by InitializationAppInfo.sDiffTime, with the end and next-start
 * times, sets the texts and then calls refreshCountDown. refreshCountDown reads that stored state,
 * so it gives a meaningful value only after setData. A click opens ActivityWebActivity on the
 * activity's link, adding the login token when the user is logged in.
 */
package com.quanoto.spring.common.widget.kaolawidget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.TimeUtils2;
import app.util.DensityUtils;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.ui.home.widget.SecondKillCountDownView;
import com.quanoto.spring.model.activity.ActivitySpecial;
import com.quanoto.spring.ui.activity.ActivityWebActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

public class ActivitySecondKillView extends FrameLayout implements View.OnClickListener {

    private TextView topHintText;
    private TextView bottomHintText;
    private SecondKillCountDownView countDownView;
    private QuanotoImageView backgroundImage;
    private TextView startTimeText;//开始时间
    /**
     * Null until setData; refreshCountDown and onClick check for null, but refreshData reads it
     * directly, so setData needs a non-null activity.
     */
    private ActivitySpecial activity;
    // 状态 1,进行中,2 未开始(等待秒杀)
    private int state;

    public ActivitySecondKillView(Context context) {
        this(context, null);
    }

    public ActivitySecondKillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivitySecondKillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Clears children first so the inflated layout is the only content; the view handles its own
     * clicks.
     */
    private void initViews(Context context) {
        removeAllViews();
        setBackgroundResource(android.R.color.white);
        setOnClickListener(this);

        int bottomPadding = getResources().getDimensionPixelSize(R.dimen.second_kill_padding_bottom);
        setPadding(0, 0, 0, bottomPadding);
        int screenWidth = DensityUtils.getScreenWidth();
        // Height is 0.703125 of the screen width, e.g. 1080 px gives 759 px, plus the bottom
        // padding; AbsListView parameters suit use as a list row.
        int height = (int) (0.703125F * screenWidth);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth, height + bottomPadding);
        setLayoutParams(params);

        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.widget_second_kill, this, true);
        backgroundImage = (QuanotoImageView) findViewById(R.id.second_kill_background);
        startTimeText = (TextView) findViewById(R.id.next_second_kill_start_time);
        bottomHintText = (TextView) findViewById(R.id.second_kill_time_hint_bottom);
        topHintText = (TextView) findViewById(R.id.second_kill_time_hint_top);
        countDownView = (SecondKillCountDownView) findViewById(R.id.second_kill_count_down);
    }

    private void refreshData() {
        long currentTime = System.currentTimeMillis() + InitializationAppInfo.sDiffTime;
        long endTime = activity.getEndTime();
        long startTime = activity.getStartTime();
        long nextStartTime = activity.getNextStartTime();
        // A next start at or after this cut-off, the value TimeUtils2.getNextDayStartMillis
        // returns shifted by sDiffTime, gets the tomorrow prefix below.
        long cutTimeStamp = TimeUtils2.getNextDayStartMillis() + InitializationAppInfo.sDiffTime;

        // If the activity has ended and there is no later start, the last branch resets the state
        // and texts, so the countdown starts at 0.
        if (currentTime <= endTime) { // 进行中
            state = 1;
            topHintText.setText(R.string.duration_end);
            bottomHintText.setText(R.string.duration_end);

            long cutTime = activity.getNextStartTime();
            // A next start of zero or less means there is no later round, so only the bottom hint
            // shows.
            if (cutTime <= 0) {
                topHintText.setVisibility(GONE);
                bottomHintText.setVisibility(VISIBLE);
                startTimeText.setVisibility(GONE);
            } else {
                topHintText.setVisibility(VISIBLE);
                bottomHintText.setVisibility(GONE);
                startTimeText.setVisibility(VISIBLE);
                String thePreString = nextStartTime >= cutTimeStamp ? getResources().getString(R.string.next_second_kill_tomorrow) : getResources().getString(R.string.next_second_kill);
                startTimeText.setText(TimeUtils2.formatTime(getContext(), cutTime, "HH:mm", thePreString));
            }
        } else if (nextStartTime > currentTime) {// 等待秒杀
            state = 2;
            startTimeText.setVisibility(GONE);
            topHintText.setVisibility(GONE);
            bottomHintText.setVisibility(VISIBLE);
            bottomHintText.setText(R.string.time_to_next_second_kill);
        } else {
            state = 0;
            startTimeText.setVisibility(GONE);
            topHintText.setVisibility(GONE);
            bottomHintText.setVisibility(VISIBLE);
            bottomHintText.setText(R.string.duration_end);
        }

        refreshCountDown();

        int screenWidth = DensityUtils.getScreenWidth();
        // The image is requested with a height of 0.8125 of the screen width, e.g. 1080 px gives
        // 877 px.
        int height = (int) (0.8125F * screenWidth);
        QuanotoImageLoader.displayThumbnailUrl(activity.getImageUrl(), screenWidth, height, false, backgroundImage);
    }

    /**
     * Subtracting sDiffTime here matches adding it to the clock in refreshData; e.g. with endTime
     * 60,000 ms past the adjusted now, state 1 gives 60000, while state 0 leaves 0.
     */
    public void refreshCountDown() {
        if (activity != null) {
            long currentTime = System.currentTimeMillis();
            long endTime = activity.getEndTime();
            long nextStartTime = activity.getNextStartTime();
            long timeLeft = 0;
            switch (state) {
                case 1:
                    timeLeft = endTime - currentTime - InitializationAppInfo.sDiffTime;
                    break;
                case 2:
                    timeLeft = nextStartTime - currentTime - InitializationAppInfo.sDiffTime;
                    break;
            }
            countDownView.setMillionSeconds(timeLeft);
        }
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            Context context = getContext();
            Intent intent = new Intent(context, ActivityWebActivity.class);
            intent.putExtra("web_activity_url", activity.getLinkUrl());
            if (UserInfoStore.isLoggedIn(context)) {
                // The token and user id are added only for a logged-in user; otherwise the page
                // gets just the link.
                intent.putExtra("ursToken", UserInfoStore.token);
                intent.putExtra("ursId", UserInfoStore.userId);
            }
            context.startActivity(intent);
            SessionState.trackEventWithParams("活动tab页", "手机秒杀", activity.getLinkUrl(), null);
        }
    }

    /**
     * Each call recomputes state, texts and image from the new activity.
     */
    public void setData(ActivitySpecial activity) {
        this.activity = activity;
        refreshData();
    }
}
