/*
 * Static share entry points. trackShare records a click action for the "share" block with an empty
 * position through TrackHelper.
 */
package com.quanoto.modules.comment;

import android.content.Context;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

public class ShareTracker {

    public static void openShareByUrl(final Context context, String url) {
    }

    public static void trackShare(Context context, String type, String action) {
        // The builder chain runs in order: start, then set the block, then set an empty position,
        // and commit produces the action that TrackHelper records.
        TrackHelper.trackAction(context, new UTClickAction()
                .startBuild()
                .buildUTBlock("share")
                .builderUTPositionEmpty()
                .commit());
    }

    public static void shareWithImage(Context context, String imageUrl, String iconUrl, boolean isGoods, String shareUrl) {

    }

    public static void shareWithMiniProgram(Context context, String base64imageUrl, String imageUrl, String url) {
    }

    public static void shareToQq(Context context, String iconUrl, String shareUrl) {
    }

    public static void shareToWeChat(Context context, String url) {
    }

    public static void shareToWeibo(Context context, String url) {
    }

    public static void shareToClipboard(Context context, String shareUrl) {
    }

    public static void shareToPoster(Context context, String shareUrl) {
    }
}
