/*
 * Wraps a Video, plus an optional action code, in an event and posts it on the greenrobot EventBus
 * default bus, where every subscriber to this event type receives it.
 */
package com.quanoto.modules.seeding.videopicker;

import com.quanoto.modules.event.BaseEvent;

import de.greenrobot.event.EventBus;

public class VideoClickEvent extends BaseEvent {
    private static final long serialVersionUID = -7116963446477271461L;
    /**
     * Stays 0 unless the two-argument sendEvent sets it.
     */
    public int mAction;

    private Video mIdeaInfo;

    public VideoClickEvent(Video ideaInfo) {
        mIdeaInfo = ideaInfo;
    }

    public static void sendEvent(Video ideaInfo) {
        VideoClickEvent event = new VideoClickEvent(ideaInfo);
        EventBus.getDefault().post(event);
    }

    /**
     * Sets the action code before posting, so subscribers see it set when the event arrives.
     */
    public static void sendEvent(Video ideaInfo, int action) {
        VideoClickEvent event = new VideoClickEvent(ideaInfo);
        event.mAction = action;
        EventBus.getDefault().post(event);
    }

    public Video getIdeaInfo() {
        return mIdeaInfo;
    }

    public void setIdeaInfo(Video ideaInfo) {
        mIdeaInfo = ideaInfo;
    }
}
