/*
 * Shows the flash-sale slot that is currently running: a countdown to its end, an optional title,
 * a banner image and, when there is a following slot, that slot's start time. setSecondKillItem
 * binds the item and then fills the countdown, and startCountDown depends on the item already
 * being set. The main layout and the image request are both sized from the screen width. Tapping
 * the view records a tracking event and opens the running item's advertisement link.
 */
package com.quanoto.ui.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.home.HomePageData;
import com.quanoto.meta.home.HomeSecondKillItem;

public class SecondKillRunningView extends FrameLayout implements View.OnClickListener {
    private LinearLayout titleLayout;
    private TextView titleText;
    private TextView nextTimeText;
    private SecondKillCountDownView countDownView;
    private ImageView image;
    private HomeSecondKillItem item;

    private int defaultImage = R.drawable.default_icon_480_345;

    public SecondKillRunningView(Context context) {
        this(context, null);
    }

    public SecondKillRunningView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondKillRunningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_second_kill_running_layout, this, true);

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        titleText = (TextView) findViewById(R.id.title_content);
        nextTimeText = (TextView) findViewById(R.id.next_second_kill_time);
        countDownView = (SecondKillCountDownView) findViewById(R.id.count_down_view);

        image = (ImageView) findViewById(R.id.second_kill_image);

        // For a 1080-pixel screen, the layout is 1080 by (int) 388.125 = 388 pixels.
        int width = DensityUtils.getScreenWidth();
        int height = (int) (width * 0.359375F);

        LinearLayout layout = (LinearLayout) findViewById(R.id.second_kill_layout);
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));

        setOnClickListener(this);
    }

    private void bindData() {
        if (item != null) {
            // The time line describes the next slot, not this one. It is hidden when getNextItem
            // returns null.
            HomeSecondKillItem nextItem = item.getNextItem();
            if(null != nextItem) {
                nextTimeText.setVisibility(VISIBLE);
                String time = HomeSecondKillItem.formatSecondKillTime(getContext(), nextItem.getStartTime());
                String timeFormat = getContext().getString(R.string.start_time_format);
                nextTimeText.setText(String.format(timeFormat, time));
            }else {
                nextTimeText.setVisibility(GONE);
            }
            String title = item.getTitle();
            // An empty title or the literal text "null" hides the whole title row.
            if (!TextUtils.isEmpty(title) && !title.equals("null")) {
                titleText.setText(title);
                titleLayout.setVisibility(VISIBLE);
            } else {
                titleLayout.setVisibility(GONE);
            }
            int width = DensityUtils.getScreenWidth();
            int height = (int) (width * 0.359375F);
            // The image is requested at half the screen width and the same height as the layout.
            ImageLoadHelper.displayUrl(item.getAdvertise().getImageUrl(), width / 2, height, false, image, defaultImage, defaultImage);
        }
    }

    public void startCountDown() {
        // Counts down to the running slot's end time rather than its start, using the local clock
        // offset by HomePageData.serverTimeDiff. An end that has already passed shows zero.
        long duration = item.getEndTime() - System.currentTimeMillis() - HomePageData.serverTimeDiff;
        duration = duration > 0 ? duration : 0;
        countDownView.setMillionSeconds(duration);
    }

    public HomeSecondKillItem getSecondKillItem() {
        return item;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the view itself are handled, and only after an item has been set.
        if (v == this && item != null) {
            TrackUtils.trackEvent("首页","手机秒杀区",null);
            LinkUtil.openUrl(getContext(), item.getAdvertise().getLinkUrl());
        }
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    /**
     * bindData runs first and startCountDown second, and both read the field that is assigned just
     * before them.
     */
    public void setSecondKillItem(HomeSecondKillItem item) {
        this.item = item;
        bindData();
        startCountDown();
    }
}
