/*
 * Sends links with a blank path to the home screen: accepts checks only the path, and resolve
 * tracks the uri and returns a MainActivity intent with the first tab selected.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.StringHelper;

/**
 * 空链接 进入首页
 */
class BlankPathParser implements RouterParser {

    public BlankPathParser() {}

    @Override
    public boolean accepts(Uri uri) {
        return StringHelper.isBlank(uri.getPath());
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("BlankPathParser").commit());

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and closes the activities above it,
        // instead of stacking a second home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intent.select.tab", 0);
        return intent;
    }
}
