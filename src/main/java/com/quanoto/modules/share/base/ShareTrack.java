package com.quanoto.modules.share.base;

import android.content.Context;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackDispatcher;

/**
 * Tracking of the share-for-profit entry of the goods page: the entry shown, the login asked for
 * before sharing and its result, and the share click. Each carries the profit's scm.
 */
public class ShareTrack {
    private static final String ZONE = "分享赚";

    public static void trackExposure(Context context, String scm, String goodsId) {
        TrackDispatcher.track(context, new ResponseAction().startBuild().buildActionType("出现")
                .buildZone(ZONE).buildID(goodsId).buildScm(scm).commit());
    }

    public static void trackLoginShow(Context context, String scm) {
        TrackDispatcher.track(context, new ResponseAction().startBuild().buildActionType("登录出现")
                .buildZone(ZONE).buildScm(scm).commit());
    }

    public static void trackLoginResult(Context context, String scm) {
        TrackDispatcher.track(context, new ResponseAction().startBuild().buildActionType("登录返回")
                .buildZone(ZONE).buildScm(scm).commit());
    }

    public static void trackClick(Context context, String scm) {
        TrackDispatcher.track(context, new ClickAction().startBuild().buildActionType("点击")
                .buildZone(ZONE).buildScm(scm).commit());
    }
}
