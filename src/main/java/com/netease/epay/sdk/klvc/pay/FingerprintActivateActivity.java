/*
 * Screen that only hosts FingerPrintActivateFragment over the window content, and leaves the back
 * key without effect.
 */
package com.netease.epay.sdk.klvc.pay;

import android.os.Bundle;

import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseActivity;
import com.netease.epay.sdk.klvc.pay.verify.FingerPrintActivateFragment;

public class FingerprintActivateActivity extends BaseActivity {
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
        // On restore the fragment manager brings the fragment back by itself, so adding it here
        // again would stack a second copy.
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.klpsdk_ac_in,0).add(android.R.id.content,new FingerPrintActivateFragment()).commit();
        }
    }

    @Override
    protected void handleBackPressed() {

    }
}
