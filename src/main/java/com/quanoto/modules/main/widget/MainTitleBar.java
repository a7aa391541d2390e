/*
 * Title bar shared by the main tabs. A tab calls setmMainTitleBarClickListener with its
 * TitleBarType and listener, which adjusts the title, icons and search area for that tab and
 * routes clicks on the left icon, title and right icon to the listener. It also shows a
 * message-count badge. While attached outside edit mode it listens on the application EventBus for
 * MsgEvent. Counts from each event are drawn as a number, a small dot or nothing, and are saved in
 * preferences so the next attach can redraw the last known state before any new event arrives.
 */
package com.quanoto.modules.main.widget;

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
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.message.model.MessageCount;

/**
 * 主页各个tab的标题栏，每个tab都需要传入自己需要显示的TitleBar的类型
 * 以及事件监听
 */
public class MainTitleBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Preference keys holding the last strong and weak message counts, written on every badge
     * update and read back when the view is attached.
     */
    private static final String PREF_KEY_STRONG_MSG_NUM = "strong_msg_num";
    private static final String PREF_KEY_WEAK_MSG_NUM = "weak_msg_num";

    /**
     * Set only through setmMainTitleBarClickListener; updateView switches on it, so it must be
     * non-null by then.
     */
    private TitleBarType mTitleBarType;

    /**
     * 标题栏左侧按钮
     */
    private ImageView mMainTitleBarLeftIv;

    /**
     * 标题栏中间title TextView
     */
    private TextView mMainTitleBarTitleTv;

    /**
     * 标题栏右侧区域
     */
    private RelativeLayout mMainTitleBarRightLayout;
    private TextView mMainTitleBarRightTv;
    private ImageView mMainTitleBarRightIv;
    /**
     * Badge view whose text, background and size setMsgNum changes.
     */
    private TextView mTitleBarMsgNum;

    /**
     * 显示搜索栏的FrameLayout
     */
    private FrameLayout mMainTitleBarSearchLayout;

    /**
     *显示搜索栏的TextView
     */
    private TextView mMainTitleBarSearchTv;


    /**
     * 标题栏点击监听回调
     */
    private OnTitleBarClickListener mMainTitleBarClickListener;

    /**
     * 最新的那条消息的时间戳
     */
    private long mLatestMsgReceiveTime;
    /**
     * 弱消息
     */
    private static final int WEAK_HINT_MSG = -1;

    public MainTitleBar(Context context) {
        this(context, null);
    }

    public MainTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so the layout is inflated and child views are bound
     * once on every creation path.
     */
    public MainTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        // Stored counts are drawn before registering, so a sticky MsgEvent delivered by
        // registerSticky can then replace them; the isRegistered check keeps a repeated attach
        // from registering the same view twice.
        if (!isInEditMode()) { //编辑模式下不注册事件
            refreshMsgNum();
            if (!HTApplication.getEventBus().isRegistered(this)) {
                HTApplication.getEventBus().registerSticky(this);
            }
            super.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a registered view is taken off the bus, so detaching a view that never registered
        // does nothing here.
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().removeStickyEvent(this);
            HTApplication.getEventBus().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, and every lookup below expects these ids in main_tab_title_bar.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_title_bar, this);
        mMainTitleBarLeftIv = (ImageView) rootView.findViewById(R.id.main_title_bar_left_iv);
        mMainTitleBarLeftIv.setOnClickListener(this);

        mMainTitleBarRightLayout = (RelativeLayout) rootView.findViewById(R.id.main_title_bar_right_layout);
        mMainTitleBarRightTv = (TextView) rootView.findViewById(R.id.main_title_bar_right_tv);
        mMainTitleBarRightIv = (ImageView) rootView.findViewById(R.id.main_title_bar_right_iv);
        mMainTitleBarRightIv.setOnClickListener(this);
        mTitleBarMsgNum = (TextView) rootView.findViewById(R.id.title_bar_msg_num);

        mMainTitleBarTitleTv = (TextView) rootView.findViewById(R.id.main_title_bar_title_tv);
        mMainTitleBarTitleTv.setOnClickListener(this);

        mMainTitleBarSearchLayout = (FrameLayout) rootView.findViewById(R.id.main_title_bar_search_layout);
        mMainTitleBarSearchTv = (TextView) rootView.findViewById(R.id.main_title_bar_search_tv);
    }

    /**
     * 更新view
     */
    private void updateView() {
        // HOME clears the title, ACTIVITY picks its title from the activity_discovery_switch
        // preference, CART swaps in a back arrow and shows the right text, and MYKAOLA sets its
        // title and a settings icon; CATEGORY has no case, so its views keep their inflated state.
        switch (mTitleBarType) {
            case HOME:
                mMainTitleBarTitleTv.setText("");
                break;
            case ACTIVITY:
                if (PreferenceUtils.getBoolean("activity_discovery_switch", false)) {
                    mMainTitleBarSearchLayout.setVisibility(View.GONE);
                    mMainTitleBarTitleTv.setText(R.string.tab_discover_label);
                } else {
                    mMainTitleBarSearchLayout.setVisibility(View.GONE);
                    mMainTitleBarTitleTv.setText(R.string.tab_activity_label);
                }
                 break;
            case CART:
                mMainTitleBarLeftIv.setImageResource(R.drawable.back_black_arrow);
                mMainTitleBarSearchLayout.setVisibility(View.GONE);
                mMainTitleBarRightTv.setVisibility(View.VISIBLE);
                break;
            case MYKAOLA:
                mMainTitleBarSearchLayout.setVisibility(View.GONE);
                mMainTitleBarTitleTv.setText(R.string.tab_my_koala_label);
                mMainTitleBarLeftIv.setImageResource(R.drawable.setting_icon);
                break;
            case DISCOVERY:
            case NET_LIVE:
                mMainTitleBarSearchLayout.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks arrive before a listener is set are dropped; only the left icon, title and right
        // icon have this class as click listener, so the right text view never reaches here.
        if (null != v && null != mMainTitleBarClickListener) {
            switch (v.getId()) {
                case R.id.main_title_bar_title_tv:
                    mMainTitleBarClickListener.onTitleClick();
                    break;
                case R.id.main_title_bar_left_iv:
                    mMainTitleBarClickListener.onLeftClick();
                    break;
                case R.id.main_title_bar_right_iv:
                    mMainTitleBarClickListener.onRightClick();
                    break;
            }
        }
    }

    /**
     * 接收消息数事件
     *
     * @param event 事件
     */
    public void onEventMainThread(MsgEvent event) {
        // A null event or a null count clears the badge, and through showMsgNum also stores zero
        // counts.
        if (null == event) {
            showMsgNum(0, 0);
            return;
        }

        MessageCount messageCount = event.getMessageCount();
        if (null == messageCount) {
            showMsgNum(0, 0);
        } else {
            // Timestamps filter repeats: the first count is always shown and its time kept, later
            // ones only when strictly newer. Example: times 100, 100, 150 show the first and third
            // counts and skip the second.
            if (0 == mLatestMsgReceiveTime) {
                // 记录最新的消息的时间戳
                mLatestMsgReceiveTime = messageCount.getTimeStamp();
                showMsgNum(messageCount);
            }
            // 去重
            else if (mLatestMsgReceiveTime < messageCount.getTimeStamp()) {
                showMsgNum(messageCount);
                mLatestMsgReceiveTime = messageCount.getTimeStamp();
            }
        }
    }

    /**
     * 刷新本地存储的消息数,用以更新小红点数字
     */
    private void refreshMsgNum() {
        // Restores the badge from the pair saved by the last showMsgNum call, defaulting both to 0
        // so nothing shows on first run.
        int msgNum1 = PreferenceUtils.getInt(PREF_KEY_STRONG_MSG_NUM, 0);
        int msgNum2 = PreferenceUtils.getInt(PREF_KEY_WEAK_MSG_NUM, 0);
        showMsgNum(msgNum1, msgNum2);
    }

    /**
     * 更新消息数
     *
     * @param messageCount 消息数
     */
    public void showMsgNum(MessageCount messageCount) {
        // The argument is dereferenced at once, so callers must pass a non-null MessageCount.
        int strongMgs = messageCount.getTotalStrongMessageNum();
        int weakMgs = messageCount.getTotalWeakHintMessageNum();
        showMsgNum(strongMgs, weakMgs);
    }

    private void showMsgNum(int msgNum1, int msgNum2) {
        int msgNum;
        // Strong messages win over weak ones: (3, 5) shows 3, (0, 5) shows the weak dot, and (0,
        // 0) hides the badge.
        if (msgNum1 > 0) {
            msgNum = msgNum1;
        } else if (msgNum2 > 0) {
            msgNum = WEAK_HINT_MSG;
        } else {
            msgNum = 0;
        }

        // The raw pair, not the chosen display value, is saved afterwards so refreshMsgNum can
        // repeat this same choice later.
        setMsgNum(msgNum);

        // 存储最新状态
        PreferenceUtils.saveInt(PREF_KEY_STRONG_MSG_NUM, msgNum1);
        PreferenceUtils.saveInt(PREF_KEY_WEAK_MSG_NUM, msgNum2);
    }

    /**
     * @param msgNum 消息数
     */
    private void setMsgNum(int msgNum) {
        // Counts above 9 show 9+ on the wider background, so 12 shows 9+ and 4 shows 4. Layout
        // params are edited in place, so this case resets width and height to WRAP_CONTENT after
        // the dot case may have fixed them at 8dp.
        if (msgNum > 0) {
            mTitleBarMsgNum.setVisibility(View.VISIBLE);
            mTitleBarMsgNum.setText(msgNum > 9 ? "9+" : String.valueOf(msgNum));
            mTitleBarMsgNum.setBackgroundResource(msgNum > 9 ? R.drawable.solid_red_indicator_bg : R.drawable.solid_red_indicator_bg_less_nine);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBarMsgNum.getLayoutParams();
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        } else if (msgNum == WEAK_HINT_MSG) {
            // The weak hint is an empty red dot, 8 by 8 dp.
            mTitleBarMsgNum.setVisibility(View.VISIBLE);
            mTitleBarMsgNum.setText("");
            mTitleBarMsgNum.setBackgroundResource(R.drawable.solid_red_indicator_bg);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBarMsgNum.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(8);
            layoutParams.height = DensityUtils.dpToPx(8);
        } else {
            mTitleBarMsgNum.setVisibility(View.GONE);
        }
    }

    /**
     * Sets type and listener together and reapplies updateView. A later call with another type
     * only changes what that type's case touches, so changes made by an earlier case stay.
     */
    public void setmMainTitleBarClickListener(TitleBarType titleBarType, OnTitleBarClickListener mainTitleBarClickListener) {
        this.mTitleBarType = titleBarType;
        this.mMainTitleBarClickListener = mainTitleBarClickListener;
        updateView();
    }

    //以下为暴露出去的接口
    public TextView getmMainTitleBarSearchTv() {
        // Returns the inner view itself, so callers edit the live title bar.
        return mMainTitleBarSearchTv;
    }

    public TextView getmMainTitleBarTitleTv() {
        return mMainTitleBarTitleTv;
    }

    public ImageView getmMainTitleBarLeftIv() {
        return mMainTitleBarLeftIv;
    }

    public TextView getmMainTitleBarRightTv() {
        return mMainTitleBarRightTv;
    }

    /**
     * TitleBar回调接口
     */
    public interface OnTitleBarClickListener {
        /**
         * 点击左上角按钮
         */
        void onLeftClick();

        /**
         * 点击右上角按钮
         */
        void onRightClick();

        /**
         * 点击中间title区域
         */
        void onTitleClick();
    }

    /**
     * Selects which branch of updateView runs.
     */
    public enum TitleBarType {
        /**
         * 首页TitleBar
         */
        HOME,
        /**
         * 活动
         */
        ACTIVITY,
        /**
         * 分类
         */
        CATEGORY,
        /**
         * 购物车
         */
        CART,
        /**
         * 个人中心
         */
        MYKAOLA,
        /**
         * 发现tab
         */
        DISCOVERY,

        /**
         * 直播
         */
        NET_LIVE
    }
}
