/*
 * Hosts the session list screen. onCreate sets the layout, binds the title bar and swaps a new
 * SessionListFragment into the container, tagged with the class's simple name. launchActivity
 * starts the screen from any Context.
 */
package com.quanoto.modules.qiyu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.qiyu.fragment.SessionListFragment;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.core.biz.ui.keyboard.KeyboardVisibilityListener;
import app.util.FragmentUtils;
import framework.core.base.util.IntentUtils;

public class SessionListActivity extends BaseActivity implements KeyboardVisibilityListener {

    private static final String TAG = SessionListActivity.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(326886535);
        ReportUtil.addClassCallTime(293997574);
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
    }


    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. That flag is
     * added before the branch, and the else branch also applies IntentUtils.setNewTaskFlag.
     */
    public static void launchActivity(Context context) {
        Intent intent = new Intent(context, SessionListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            IntentUtils.setNewTaskFlag(intent);
            context.startActivity(intent);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off tracking on the inherited baseDotBuilder for this screen.
        baseDotBuilder.track = false;
        setContentView(R.layout.activity_session_list);
        // Must follow setContentView; before the layout is set, findViewById has no views to
        // return.
        initView();
        // The TAG doubles as the fragment tag in the container.
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.container, SessionListFragment.newFragment(), TAG);
    }

}
