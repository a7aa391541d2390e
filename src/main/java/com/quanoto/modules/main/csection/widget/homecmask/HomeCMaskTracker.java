package com.quanoto.modules.main.csection.widget.homecmask;

import android.content.Context;

import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

/**
 * 首页蒙层的点击埋点。
 */
public class HomeCMaskTracker {

    public static void trackNotInterested(Context context, String position, HomeCSectionCellBase data) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock("notinterest")
                .builderUTPosition(position)
                .buildUTScm(data != null ? data.getScmInfo() : null)
                .commit());
    }
}
