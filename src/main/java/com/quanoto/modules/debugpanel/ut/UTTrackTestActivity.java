/*
 * Test screen with two buttons. The first sends a UT click action through TrackHelper with fixed
 * block, position and scm values and an empty key map. The second routes to "uttest2" with a
 * SkipAction attached as an extra. getSpmbPageID returns a fixed page id for this screen.
 */
package com.quanoto.modules.debugpanel.ut;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import router.RouterInitializer;

import java.util.HashMap;

public class UTTrackTestActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ut_test);
        // Both listeners are attached after setContentView, because findViewById needs the
        // inflated layout.
        clickTest();
        jumpTest();
    }

    private void clickTest() {
        Button btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(v -> {
            UTClickAction utClickAction = new UTClickAction();
            // startBuild opens the builder chain and commit ends it. The committed action is
            // passed to TrackHelper with this activity as the first argument.
            TrackHelper.trackAction(UTTrackTestActivity.this, utClickAction.startBuild()
                                                   .buildUTBlock("spmc")
                                                   .builderUTPosition("-")
                                                   .buildUTScm("xxxxxxx")
                                                   .buildUTKeys(new HashMap<>())
                                                   .commit());
        });
    }

    private void jumpTest() {
        Button btn = (Button) findViewById(R.id.btn2);
        btn.setOnClickListener(v -> {
            jump();
        });
    }

    private void jump() {
        // The SkipAction is built with an empty block and position and put under this extra key.
        // start() then performs the navigation.
        RouterInitializer.createRouter(this).to("uttest2").putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction().startBuild()
                                .buildUTBlock("")
                                .builderUTPosition("")
                                .buildUTScm("scm")
                                .buildUTKeys(new HashMap<>())
                                .commit()).start();
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_ut_test";
    }
}
