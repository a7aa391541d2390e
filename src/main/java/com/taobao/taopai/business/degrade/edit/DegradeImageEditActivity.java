/*
 * Hosts the image edit screen: on creation it builds a DegradeImageEditFragment, gives it the
 * launching intent's extras as its arguments and adds it over the whole content area.
 */
package com.taobao.taopai.business.degrade.edit;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.bizrouter.BaseControllerActivity;

public class DegradeImageEditActivity extends BaseControllerActivity {

    private DegradeImageEditFragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragment = new DegradeImageEditFragment();
        mFragment.setArguments(getIntent().getExtras());

        // commitAllowingStateLoss lets the add go through even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment)
                .commitAllowingStateLoss();
    }
}
