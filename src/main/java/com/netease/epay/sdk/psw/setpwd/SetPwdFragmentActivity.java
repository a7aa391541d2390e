/*
 * Activity that sets a transparent layout and shows a SetPwdFragment, passing the launching
 * intent's extras through as the fragment's arguments.
 */
package com.netease.epay.sdk.psw.setpwd;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.psw.R;

public class SetPwdFragmentActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        SetPwdFragment aboutEPayFragment = new SetPwdFragment();
        // The fragment receives whatever extras the caller put on the intent. A launch without
        // extras passes null arguments.
        aboutEPayFragment.setArguments(getIntent().getExtras());
        LogicUtil.showFragmentInActivity(aboutEPayFragment, this);
    }
}
