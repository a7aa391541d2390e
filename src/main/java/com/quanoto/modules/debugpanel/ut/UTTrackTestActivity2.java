/*
 * Hosts UTExposureTestRecyclerViewFragment in R.id.container and overrides two BaseActivity hooks:
 * shouldExposure returns true and shouldFlowTrack returns false.
 */
package com.quanoto.modules.debugpanel.ut;

import android.os.Bundle;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.debugpanel.exposure.UTExposureTestRecyclerViewFragment;

public class UTTrackTestActivity2 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ut_test_2);
        // replace swaps out whatever is in the container, so a fragment restored by the system
        // after recreation is replaced by a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,
                new UTExposureTestRecyclerViewFragment()).commit();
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
