// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.kaola.BaseFragment;
import com.quanoto.R;

/**
 * The SDK's SMS login page: a page picks its layout; the region of the number is chosen on its
 * region view, which only numbers from abroad need.
 */
public abstract class AliUserMobileLoginFragment extends BaseFragment {

    protected TextView mRegionTV;
    /** Whether a number from abroad may sign in here; the SDK's setting, off by default. */
    protected boolean snsSupportOverSeaMobile;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRegionTV = (TextView) view.findViewById(R.id.tv_region_text);
    }
}
