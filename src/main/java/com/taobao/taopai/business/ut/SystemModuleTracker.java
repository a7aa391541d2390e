/*
 * Reports anomalies as exposure events through one shared tracker, TRACKER, built in the static
 * initializer. Each method builds an event with the inherited onExposure, attaches the pointer
 * count or adapter position as a string property, and sends it.
 */
package com.taobao.taopai.business.ut;

import android.view.MotionEvent;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SystemModuleTracker extends ModuleTracker {
    public static final SystemModuleTracker TRACKER;

    static {
        ReportUtil.addClassCallTime(-282362762);
        TRACKER = new SystemModuleTracker();
    }

    public SystemModuleTracker() {
        super("Module_System", "a211st.12036412");
    }

    public void onPointerDownInvalidPointerCount(MotionEvent event) {
        send(onExposure("MotionEvent_PointerDown_PointerCount").setProperty("pointerCount", "" + event.getPointerCount()));
    }

    public void onRecyclerViewFindViewHolderForAdapterPositionNull(int position){
        send(onExposure("RecyclerView_findViewHolderForAdapterPosition_Null").setProperty("position", String.valueOf(position)));
    }
}
