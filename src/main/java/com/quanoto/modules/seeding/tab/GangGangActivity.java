/*
 * Shows a SeedingHomeFragment in one container, passing it the launching intent's optional fieldId
 * and an isGangG flag of true. Flow tracking is switched off, and statistics carry an extra isgg
 * entry. launch adds no extras, so fieldId is then absent.
 */
package com.quanoto.modules.seeding.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.annotation.page.PageName;
import com.quanoto.base.util.ActivityUtils;
import app.util.FragmentUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.seeding.SeedingR.SeedingIdRes;
import com.quanoto.seeding.SeedingR.SeedingLayoutRes;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

@PageName
public class GangGangActivity extends BaseActivity {

    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(-1871213052);
        TAG = GangGangActivity.class.getSimpleName();
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, GangGangActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseDotBuilder.track = false;
        setContentView(SeedingLayoutRes.common_fragment_container);
        BaseFragment homeFragment = SeedingHomeFragment.newInstance();
        String fieldId = getIntent().getStringExtra("fieldId");
        Bundle bundle = new Bundle();
        // A missing or empty fieldId is left out of the arguments rather than stored.
        if (!StringUtils.isEmpty(fieldId)) {
            bundle.putString("fieldId", fieldId);
        }
        bundle.putBoolean("isGangG", true);
        homeFragment.setArguments(bundle);
        // The fragment goes into the container from the layout set above, tagged with the simple
        // class name from the static block.
        FragmentUtils.addFragments(getSupportFragmentManager(), SeedingIdRes.fragment_container, homeFragment, TAG);
        ActivityUtils.onActivityCreated(this);
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        // A new map is built on each call, so changing one result leaves later results unaffected.
        Map<String, String> params = new HashMap<>();
        params.put("isgg", "1");
        return params;
    }
}
