/*
 * Hosts the video-recording screen as a single fragment filling the activity content area. init
 * copies the params into the intent and hands the intent extras to the fragment as its arguments.
 * Activity results and permission results are passed on to that fragment. Audio-service lookups
 * are routed to the application context.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.common.BaseActivity;

/**
 * 视频录制
 */
public class SocialRecordVideoActivity_Module extends BaseActivity {

    /**
     * Created in init; stays null until then, which is why the forwarding callbacks check it.
     */
    private SocialRecordVideoFragment mFragment;

    @Override
    public void beforeSuperCreate(Bundle savedInstanceState) {
        super.beforeSuperCreate(savedInstanceState);

        // The bundle is emptied only after the base hook has run, so any later reader of this same
        // bundle finds no saved state.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
    }

    @Override
    public void init() {
        //将param塞到intent中，外部module可通过arguments获取TaopaiParams
        getIntent().putExtra("pissaro_drabelor_param", mDrabelorParams);
        mFragment = new SocialRecordVideoFragment();
        mFragment.setArguments(getIntent().getExtras());
        // Adds a new fragment every time init runs; nothing here looks up an existing instance
        // first.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment sees the result before the base activity does.
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Unlike onActivityResult, the base class handles the permission result before the
        // fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFragment != null) {
            mFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Only AUDIO_SERVICE is resolved from the application context; every other service goes
        // through the wrapped base context unchanged.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
