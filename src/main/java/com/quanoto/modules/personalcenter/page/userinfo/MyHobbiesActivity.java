/*
 * Shows the user's collected goods by placing a GoodsCollectFragment into the layout's
 * tidygoods_container when the activity is created. Every touch-down that reaches the activity
 * first posts a personal-center action-down event, then goes on through normal dispatch. The page
 * reports exposure but turns flow tracking off, and it also clears the base dot builder's track
 * flag during creation.
 */
package com.quanoto.modules.personalcenter.page.userinfo;

import android.os.Bundle;
import android.view.MotionEvent;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.personalcenter.collect.GoodsCollectFragment;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.FragmentUtils;
import fragment.TrackablePage;

public class MyHobbiesActivity extends BaseActivity implements TrackablePage {
    static {
        ReportUtil.addClassCallTime(-13758566);
        ReportUtil.addClassCallTime(-153182812);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first press of a gesture posts the event; moves, releases and other actions
        // pass straight through to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            com.quanoto.modules.personalcenter.event.MotionEvent.sendActionDownEvent();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kl_activity_my_hobbies);
        // The flag is cleared after the layout is set and before the fragment is added, so it is
        // already off when the fragment is attached.
        baseDotBuilder.track = false;
        GoodsCollectFragment fragment = GoodsCollectFragment.newInstance();
        FragmentUtils.addFragments(getSupportFragmentManager(), R.id.tidygoods_container, fragment, "TAG_GOODS_COLLECT_GOODS");
    }

    public int getMenuFlag() {
        return 1024;
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }
}
