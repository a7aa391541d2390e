/*
 * Carries a touch action code over the default EventBus. sendActionDownEvent builds an instance
 * with Android's ACTION_DOWN value and posts it, and subscribers read the public action field.
 */
package com.quanoto.modules.main.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class MotionEvent extends BaseEvent {
    private static final long serialVersionUID = -1240345162671657053L;
    public int action;

    static {
        ReportUtil.addClassCallTime(833310224);
    }

    public static void sendActionDownEvent() {
        MotionEvent motionEvent = new MotionEvent();
        motionEvent.action = android.view.MotionEvent.ACTION_DOWN;
        EventBus.getDefault().post(motionEvent);
    }
}
