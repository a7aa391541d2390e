package com.quanoto.modules.brick.title;

import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.message.model.MessageCount;

import app.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

/**
 * Keeps the badge count for one MsgView, fed by sticky MsgEvent posts on the default EventBus.
 */
public class MsgManager {
    public long lastTimeStamp;
    public MsgEvent msgEvent;
    public int msgNum = 0;
    public MsgView view;

    public interface MsgView {
        boolean isDisable();

        boolean isHide();

        void setView(boolean show, String str);
    }

    public MsgManager(MsgView msgView) {
        this.view = msgView;
    }

    public void register() {
        if (!EventBus.getDefault().isRegistered(this)) {
            // Sticky registration delivers the last posted MsgEvent at once, so a freshly attached
            // view shows the current count.
            EventBus.getDefault().registerSticky(this);
        }
    }

    public void updateView() {
        if (!this.view.isHide()) {
            int num = this.msgNum;
            if (num > 0) {
                MsgView msgView = this.view;
                boolean overflow = true;
                // Counts above 99 show "..." instead of the number; 100 gives "...", 99 gives
                // "99". Zero or less hides the badge.
                if (num <= 99) {
                    overflow = false;
                }
                msgView.setView(true, overflow ? "..." : String.valueOf(num));
                return;
            }
            this.view.setView(false, null);
        }
    }

    public final void setMsgNums(int strongNum, int weakNum) {
        PreferenceUtils.saveInt("strong_msg_num", strongNum);
        PreferenceUtils.saveInt("weak_msg_num", weakNum);
        // Only the strong count drives the badge; the weak count is only persisted. Negative
        // values clamp to 0.
        if (strongNum > 0) {
            this.msgNum = strongNum;
        } else {
            this.msgNum = 0;
        }
        updateView();
    }

    public void unregister2() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }
    }

    public final void updateFromEvent() {
        // A disabled view or a missing count resets the badge and the stored counts to 0.
        if (this.view.isDisable() || this.msgEvent == null || this.msgEvent.getMessageCount() == null) {
            setMsgNums(0, 0);
        } else if (this.msgEvent.getMessageCount().getTimeStamp() <= 0 || this.lastTimeStamp <= this.msgEvent.getMessageCount().getTimeStamp()) {
            MessageCount messageCount = this.msgEvent.getMessageCount();
            this.lastTimeStamp = this.msgEvent.getMessageCount().getTimeStamp();
            setMsgNums(messageCount.getTotalStrongMessageNum(), messageCount.getTotalWeakHintMessageNum());
        }
    }

    public void onEventMainThread(MsgEvent event) {
        this.msgEvent = event;
        updateFromEvent();
    }
}
