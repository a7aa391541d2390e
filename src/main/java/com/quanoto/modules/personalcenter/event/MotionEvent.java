/*
 * Carries an integer action code over EventBus; the static helper posts a fresh instance whose
 * action is 0.
 */
package com.quanoto.modules.personalcenter.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class MotionEvent extends BaseEvent{
    private static final long serialVersionUID = -1240345162671657053L;
    public int action;

    static {
        ReportUtil.addClassCallTime(1257284396);
    }
    public static void sendActionDownEvent() {
        MotionEvent motionEvent = new MotionEvent();
        // 按下
        motionEvent.action = 0;
        // Posts on the shared default bus, reaching subscribers registered there for this event
        // type.
        EventBus.getDefault().post(motionEvent);
    }
}
