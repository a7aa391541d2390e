/*
 * Connects a recorder model and a view for landscape handling; neither the constructor nor
 * onVideoModeChange stores its arguments or changes the view.
 */
package com.taobao.taopai.business.record;

import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LandscapeModeBinding {

    static {
        ReportUtil.addClassCallTime(-772462692);
    }

    public LandscapeModeBinding(RecorderModel model, View view) {

    }

    public void onVideoModeChange() {

    }
}
