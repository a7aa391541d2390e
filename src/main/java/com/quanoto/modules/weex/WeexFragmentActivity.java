/*
 * Shows a single WeexFragment for the fixed bundle id "CommentDetail", passing mainId and type as
 * further arguments the page receives.
 */
package com.quanoto.modules.weex;

import android.os.Bundle;

import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import androidx.fragment.app.FragmentTransaction;

public class WeexFragmentActivity extends BaseActivity {

    static {
        ReportUtil.addClassCallTime(-908801737);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        initWeexContainerFragment();
    }

    private void initWeexContainerFragment() {
        WeexFragment mWeexFragment = new WeexFragment();
        Bundle args = new Bundle();
        args.putString("bundleId", "CommentDetail");
        args.putString("mainId", "95049");
        args.putString("type", "6");
        mWeexFragment.setArguments(args);
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container; onCreate runs again after
        // recreation, so a fresh fragment replaces the one the system restored.
        fragmentTransaction.replace(R.id.f8, mWeexFragment);
        fragmentTransaction.commit();
    }
}
