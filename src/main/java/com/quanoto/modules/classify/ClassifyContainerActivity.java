/*
 * Hosts ClassifyFragment as a standalone screen: onCreate sets a frame layout, puts a new
 * ClassifyFragment into its container under TAG, then asks ActivityStack to keep at most two
 * instances of this activity.
 */
package com.quanoto.modules.classify;

import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseActivity;

import app.util.ActivityStack;
import app.util.FragmentUtils;

/**
 * 分类的独立容器
 *
 */

public final class ClassifyContainerActivity extends BaseActivity {
    /**
     * Used as the tag of the hosted fragment in replaceFragment.
     */
    private final String TAG = "ClassifyContainerActivity";

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_fragment_container);
        FragmentUtils.replaceFragment(getSupportFragmentManager(), R.id.fragment_container_layout, new ClassifyFragment(), TAG);
        ActivityStack.trimToTwoInstances(this);
    }
}
