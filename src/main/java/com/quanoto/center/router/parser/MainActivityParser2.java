/*
 * Opens the second tab of MainActivity for links whose path starts with /activity/spring.html,
 * after recording a tracking action.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

class MainActivityParser2 implements RouterParser {

    public MainActivityParser2() {}

    @Override
    public boolean accepts(Uri uri) {
        return uri.getPath().startsWith("/activity/spring.html");
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("MainActivityParser2").commit());

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Selects tab index 1, whereas the blank-path and home parsers select tab 0; CLEAR_TOP
        // reuses an existing MainActivity.
        intent.putExtra("intent.select.tab", 1);
        return intent;
    }
}
