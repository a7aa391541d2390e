/*
 * Holds no members; only its static initializer runs when the class loads.
 */
package com.taobao.android.artry.dycontainer.skin.smart_camera_state;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class StateMessage {
    static {
        ReportUtil.addClassCallTime(258352545);
    }
}
