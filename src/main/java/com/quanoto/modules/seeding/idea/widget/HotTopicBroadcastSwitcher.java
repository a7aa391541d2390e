/*
 * Rotates through a list of users in a two-view ViewSwitcher, showing one avatar and name at a
 * time. setData cancels any pending rotation and shows a user at once. Each switchView schedules
 * the next switch through ForwardingHandler, which has this view as its listener; handleMessage
 * then calls switchView again with a 3000 ms base delay plus up to 1999 ms of random delay.
 * Detaching from the window pauses the cycle and records whether it was running, and reattaching
 * resumes it after one base interval.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.quanoto.R;
import com.quanoto.modules.seeding.SeedingUserInfo;

import app.handler.ForwardingHandler;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import java.util.List;
import java.util.Random;

public class HotTopicBroadcastSwitcher extends ViewSwitcher implements ForwardingHandler.MessageListener, ViewSwitcher.ViewFactory, View.OnClickListener {
    private static final int MESSAGE_TYPE = 1;
    /**
     * Base delay in milliseconds before each switch after the one made by setData.
     */
    private static final long ANIMATION_TIME = 3000L;
    /**
     * Exclusive bound of the random extra delay, so later intervals fall between 3000 and 4999 ms.
     */
    private static final long RANDOM_TIME = 2000L;
    /**
     * Counts switches and is used modulo the list size; setData does not reset it, so a new list
     * continues from the running count.
     */
    private int mCurrentIndex;
    private ForwardingHandler mHandler;
    private List<SeedingUserInfo> mUserList;
    SwitcherItemClickListener mListener;
    /**
     * Set on detach if a switch was pending, and consumed on the next attach.
     */
    private boolean mWasSwitching;

    private void initView() {
        // The factory has to be set first, so that the switcher can create its two child views
        // through makeView.
        setFactory(this);

        mHandler = new ForwardingHandler(this);
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), 2130772066);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), 2130772076);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
        setOnClickListener(this);
    }

    public HotTopicBroadcastSwitcher(Context context) {
        super(context);
        initView();
    }

    public HotTopicBroadcastSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Requires a non-empty mUserList, which setData ensures. Example: with three users and
     * mCurrentIndex 4, user 1 (4 % 3) is loaded into the hidden view before showNext animates it
     * in.
     */
    private void switchView(long nextTime) {
        final int index = mCurrentIndex % (mUserList.size());
        final SeedingUserInfo seedingUserInfo = mUserList.get(index);
        mCurrentIndex += 1;
        updateSwitcherItemView(getNextView(), seedingUserInfo);
        showNext();
        // setData passes 0, so the second user appears after 0 to 1999 ms; calls from
        // handleMessage add ANIMATION_TIME.
        Random random = new Random();
        nextTime += random.nextInt((int)RANDOM_TIME);
        mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE, nextTime);
    }

    private void updateSwitcherItemView(View topicBannerSwitcherItem,
                                      final SeedingUserInfo seedingUserInfo) {
        // Each switcher view keeps its child lookups in a holder stored as its tag, so
        // findViewById runs only the first time that view is filled.
        SwitcherItemHolder holder = (SwitcherItemHolder)topicBannerSwitcherItem.getTag();
        if (holder == null) {
            holder = new SwitcherItemHolder();
            holder.portraitView = (SeedingPortraitView) topicBannerSwitcherItem.findViewById(R.id.portrait_view);
            holder.nameView = (TextView) topicBannerSwitcherItem.findViewById(R.id.name_view);
            topicBannerSwitcherItem.setTag(holder);
        }
        // A name width of zero or less leaves the current max width unchanged.
        if (seedingUserInfo.getNameWidth() > 0) {
            holder.nameView.setMaxWidth(seedingUserInfo.getNameWidth());
        }
        holder.nameView.setText(seedingUserInfo.getNickName());
        holder.portraitView.setPortraitViewInfo(new SeedingPortraitView.PortraitViewInfo()
                .setBordered(seedingUserInfo.getShop() == 1)
                .setName(seedingUserInfo.getOpenId())
                .setSubTitle(seedingUserInfo.getJumpUrl())
                .setPortraitUrl(seedingUserInfo.getProfilePhoto())
                .setPortraitSize(DensityUtils.dpToPx(20.0F))
                .setVerified(StringHelper.isNotEmpty(seedingUserInfo.getVerifyDesc()))
                .setVerifyIconSize(DensityUtils.dpToPx(10.0F)));
    }

    public void setOnSwitcherItemClickListener(SwitcherItemClickListener listener) {

    }

    /**
     * An empty list only cancels pending switches; the last user stays visible and mUserList is
     * kept.
     */
    public void setData(List<SeedingUserInfo> userList) {
        if (ListUtils.isEmptyCollection(userList)) {
            mHandler.removeMessages(MESSAGE_TYPE);
            return;
        }
        if (mHandler != null) {
            // Clears every pending message, so a new list never runs two rotation chains at once.
            mHandler.removeCallbacksAndMessages(null);
        }
        mUserList = userList;
        switchView(0);
    }

    public void stopSwitchView() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(MESSAGE_TYPE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if a switch was pending at detach and none is queued now, after one
        // ANIMATION_TIME wait.
        if (mWasSwitching && mHandler != null && !mHandler.hasMessages(MESSAGE_TYPE)) {
            mHandler.sendEmptyMessageDelayed(MESSAGE_TYPE, ANIMATION_TIME);
        }
        mWasSwitching = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Recorded before cancelling, so that onAttachedToWindow can tell whether to resume.
            mWasSwitching = mHandler.hasMessages(MESSAGE_TYPE);
            mHandler.removeMessages(MESSAGE_TYPE);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleMessage(Message msg) {
        // Any non-null message triggers the next switch; its what value is not checked.
        if (msg == null) {
            return;
        }

        switchView(ANIMATION_TIME);
    }

    @Override
    public View makeView() {
        // Inflated without attaching, because ViewSwitcher adds the returned view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.hot_topic_broadcast_switcher, this, false);
    }

    public interface SwitcherItemClickListener {

    }

    /**
     * Cached child views of one switcher item, stored as that item's tag.
     */
    public static class SwitcherItemHolder {
        public SeedingPortraitView portraitView;
        public TextView nameView;

        public SwitcherItemHolder() {
        }

    }
}
