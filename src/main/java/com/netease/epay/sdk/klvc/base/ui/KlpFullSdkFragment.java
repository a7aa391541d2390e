package com.netease.epay.sdk.klvc.base.ui;

import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.klvc.R;

/**
 * A full SDK fragment that uses the Quanoto background drawable.
 */
public class KlpFullSdkFragment extends FullSdkFragment {
    @Override
    protected int epayLogoBg() {
        return R.drawable.epaysdk_actv_background_quanoto;
    }
}
