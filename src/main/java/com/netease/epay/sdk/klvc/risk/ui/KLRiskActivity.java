/*
 * Hosts the risk-verification screens. On creation it looks up the controller registered under
 * "risk" and hands itself to it. If no such controller exists, the activity closes at once.
 * Fragments are layered over the window's content view with an enter animation and tagged with
 * their class's simple name.
 */
package com.netease.epay.sdk.klvc.risk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.base.ui.BaseActivity;
import com.netease.epay.sdk.klvc.risk.RiskController;

public class KLRiskActivity extends BaseActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
        RiskController riskController = (RiskController) ControllerRouter.getController("risk");
        if (riskController != null) {
            riskController.onActivityCreated(this);
        } else {
            // Without a controller nothing would drive this screen, so it closes rather than
            // staying empty.
            finish();
        }
    }


    @Override
    public int getFragmentContainerViewId(Fragment frag) {
        return android.R.id.content;
    }

    public void showFrag(Fragment frag) {
        if (frag != null) {
            // Uses add rather than replace, so earlier fragments stay underneath the new one; a
            // null fragment is silently ignored.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.klpsdk_ac_in, 0)
                    .add(android.R.id.content, frag, frag.getClass().getSimpleName())
                    .commit();
        }
    }
}
