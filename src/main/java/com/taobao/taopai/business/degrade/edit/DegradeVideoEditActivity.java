/*
 * Hosts the video edit screen: on creation it builds a DegradeVideoEditFragment and adds it over
 * the whole content area, without a back-stack entry.
 */
package com.taobao.taopai.business.degrade.edit;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;

public class DegradeVideoEditActivity extends BaseControllerActivity {

    private DegradeVideoEditFragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragment = new DegradeVideoEditFragment();
        // The intent extras become the fragment's arguments, where it reads "drabelor_enter_param"
        // and "VIDEO_PATH".
        mFragment.setArguments(getIntent().getExtras());

        // commitAllowingStateLoss lets the add proceed even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

}
