// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.netease.epay.sdk.klvc.R;

/** A screen that shows one fragment after another, beginning with getFirstFragment(). */
public abstract class FragmentLayoutActivity extends SdkActivity {

    public abstract Fragment getFirstFragment();

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.fragment_content);
        setContentView(content);
        if (savedInstanceState == null) {
            Fragment first = getFirstFragment();
            if (first != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, first).commitAllowingStateLoss();
            }
        }
    }

    /** Shows the given fragment in place of the current one. */
    public void setContentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fragment).commitAllowingStateLoss();
    }
}
