/*
 * Provides the title bar shared by the main tabs: a left icon, title, search area, right icon and
 * message badge. configure picks the look for a tab and stores the listener that onClick forwards
 * taps on the left icon, title and right icon to. The badge follows MsgEvent posts: while
 * attached, the bar is registered for sticky events, and onEventMainThread drops events older than
 * the last one seen. updateMsgCounts both draws the badge and saves the counts in preferences,
 * which onAttachedToWindow reads back so the badge shows before the next event arrives.
 */
package com.quanoto.spring.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.spring.model.event.MsgEvent;
import com.quanoto.spring.model.message.MessageCount;

/**
 * 首页的自定义TitleBar
 */
public class MainTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Timestamp of the last accepted MessageCount; 0 means none has been accepted yet.
     */
    private long lastTimeStamp;

    public enum TitleBarType {
        HOME, ACTIVITY, CATEGORY, CART, MYKAOLA
    }

    public interface OnTitleBarClickListener {
        public void onTitleClick();

        public void onLeftClick();

        public void onRightClick();
    }

    private ImageView leftIcon;

    private RelativeLayout rightLayout;
    private TextView rightText;
    private ImageView rightIcon;
    private TextView msgNumText;

    private TextView titleText;
    private FrameLayout searchLayout;
    private TextView searchText;

    private TitleBarType titleBarType;

    private OnTitleBarClickListener listener;

    public MainTitleBar(Context context) {
        this(context, null);
    }

    public MainTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_title_bar, this);

        leftIcon = (ImageView) view.findViewById(R.id.main_title_bar_left_iv);
        leftIcon.setOnClickListener(this);

        rightLayout = (RelativeLayout) view.findViewById(R.id.main_title_bar_right_layout);
        rightText = (TextView) view.findViewById(R.id.main_title_bar_right_tv);
        rightIcon = (ImageView) view.findViewById(R.id.main_title_bar_right_iv);
        rightIcon.setOnClickListener(this);
        msgNumText = (TextView) view.findViewById(R.id.title_bar_msg_num);

        titleText = (TextView) view.findViewById(R.id.main_title_bar_title_tv);
        titleText.setOnClickListener(this);

        searchLayout = (FrameLayout) view.findViewById(R.id.main_title_bar_search_layout);
        searchText = (TextView) view.findViewById(R.id.main_title_bar_search_tv);
    }

    /** 缓存信息更新
     */
    private void updateMsgCounts(int strongHintNum, int weakNum) {
        // A positive strong count wins and is shown as a number. Otherwise any positive weak count
        // gives -1, which setMsgNum draws as a plain dot. With both at 0 or below, the badge is
        // hidden; for example, 0 strong and 3 weak gives -1.
        int num = 0;
        if (strongHintNum > 0) {
            num = strongHintNum;
        } else if (weakNum > 0) {
            num = -1;
        }

        setMsgNum(num);

        // The raw counts are saved rather than the badge value, so onAttachedToWindow can rebuild
        // the badge from them.
        PreferenceUtils.putInt("strong_msg_num", strongHintNum);
        PreferenceUtils.putInt("weak_msg_num", weakNum);
    }

    /** 根据Model更新数据
     */
    private void updateFromMessageCount(MessageCount messageCount) {
        // Expects a non-null model; onEventMainThread checks for null before calling this.
        updateMsgCounts(messageCount.getStrongHintMessageNum(), messageCount.getWeakHintMessageNum());
    }

    private void setMsgNum(int num) {
        if (num > 0) {
            msgNumText.setVisibility(View.VISIBLE);
            // Counts above 9 show as 9+ on the wider background, so 12 becomes 9+ while 7 stays 7.
            String text = num > 9 ? "9+" : String.valueOf(num);
            msgNumText.setText(text);
            int redDotId = (num > 9 ? R.drawable.solid_red_indicator_bg : R.drawable.solid_red_indicator_bg_less_nine);
            msgNumText.setBackgroundResource(redDotId);
            RelativeLayout.LayoutParams msgvp = (RelativeLayout.LayoutParams) msgNumText.getLayoutParams();
            msgvp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            msgvp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else if (num == -1) {
            msgNumText.setVisibility(View.VISIBLE);
            msgNumText.setText("");
            msgNumText.setBackgroundResource(R.drawable.solid_red_indicator_bg);
            RelativeLayout.LayoutParams msgvp = (RelativeLayout.LayoutParams) msgNumText.getLayoutParams();
            // The text is cleared and the view sized to an 8dp square so it draws as a small dot.
            msgvp.width = DensityUtils.dpToPx(8);
            msgvp.height = DensityUtils.dpToPx(8);
        } else {
            msgNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Only HOME, ACTIVITY, CART and MYKAOLA change views; CATEGORY keeps the inflated layout. The
     * listener stored here receives every tap handled in onClick, so configure must run before the
     * user can tap.
     */
    public final void configure(TitleBarType titleBarType, OnTitleBarClickListener listener) {
        this.titleBarType = titleBarType;
        this.listener = listener;

        switch (this.titleBarType) {
            case HOME:
                titleText.setText("");
                break;
            case ACTIVITY:
                // The preference switch only chooses between the discover and activity titles; the
                // search area is hidden either way.
                if (PreferenceUtils.getBoolean("activity_discover_switch", false)) {
                    searchLayout.setVisibility(View.GONE);
                    titleText.setText(R.string.tab_discover_label);
                } else {
                    searchLayout.setVisibility(View.GONE);
                    titleText.setText(R.string.tab_activity_label);
                }
                break;
            case CART:
                leftIcon.setImageResource(R.drawable.back_black_arrow);
                searchLayout.setVisibility(View.GONE);
                rightText.setVisibility(VISIBLE);
                break;
            case MYKAOLA:
                searchLayout.setVisibility(View.GONE);
                titleText.setText(R.string.tab_my_koala_label);
                leftIcon.setImageResource(R.drawable.setting_icon);
                break;
        }
    }

    /**
     * These getters expose the inner views so callers can change them beyond what configure sets.
     */
    public ImageView getmMainTitleBarLeftIv() {
        return leftIcon;
    }

    public TextView getmMainTitleBarRightTv() {
        return rightText;
    }

    public TextView getmMainTitleBarSearchTv() {
        return searchText;
    }

    public TextView getmMainTitleBarTitleTv() {
        return titleText;
    }


    @Override
    protected void onAttachedToWindow() {
        // In the layout editor, the preference reads and event registration are skipped.
        if (isInEditMode()) {
            return;
        }
        updateMsgCounts(PreferenceUtils.getInt("strong_msg_num", 0), PreferenceUtils.getInt("weak_msg_num", 0));

        // The isRegistered check keeps a re-attach from registering the same view twice. Being a
        // sticky registration, it can deliver the last posted MsgEvent right after registering.
        if (!HTApplication.a().isRegistered(this)) {
            HTApplication.a().registerSticky(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // Only the three views given this listener in the constructor reach here; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.main_title_bar_right_iv:
                listener.onRightClick();
                break;
            case R.id.main_title_bar_title_tv:
                listener.onTitleClick();
                break;
            case R.id.main_title_bar_left_iv:
                listener.onLeftClick();
                break;
            default:
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters on detach so a view that is no longer on screen stops receiving MsgEvent
        // posts.
        if (HTApplication.a().isRegistered(this)) {
            HTApplication.a().removeStickyEvent(this);
            HTApplication.a().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * A null event or a null count resets the badge to zero and skips the timestamp check.
     * Otherwise the first count is always accepted, and later counts only when their timestamp is
     * strictly newer, so a repeated or older sticky event cannot overwrite newer counts. For
     * example, after 100, an event stamped 100 or 90 is dropped and one stamped 120 is shown.
     */
    public void onEventMainThread(MsgEvent msgEvent) {
        if (msgEvent == null) {
            updateMsgCounts(0, 0);
            return;
        }
        MessageCount messageCount = msgEvent.getMessageCount();
        if (messageCount == null) {
            updateMsgCounts(0, 0);
        } else {
            if (lastTimeStamp == 0) {
                lastTimeStamp = messageCount.getTimeStamp();
                updateFromMessageCount(messageCount);
            } else if (lastTimeStamp < messageCount.getTimeStamp()) {
                updateFromMessageCount(messageCount);
                lastTimeStamp = messageCount.getTimeStamp();
            }
        }
    }
}
