/*
 * Reuses the mobile login screen with its own layout and fixed identifier strings, and may make
 * the region view unclickable once the parent has set up the views.
 */
package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.TextView;
import com.quanoto.R;

public class AliUserSNSToSMSLoginFragment extends AliUserMobileLoginFragment {
    protected TextView mProtocolTV;

    public int getLayoutContent() {
        return R.layout.aliuser_sns_to_sms_login;
    }

    public void initViews(View view) {
        super.initViews(view);
        // The region view is made unclickable only when it exists and snsSupportOverSeaMobile is
        // false; otherwise its clickable state stays as set before.
        if (this.mRegionTV != null && !snsSupportOverSeaMobile) {
            this.mRegionTV.setClickable(false);
        }
    }

    public String getSpm() {
        return "a2h21.12490934";
    }

    public String getLoginSpm() {
        return "a2h21.12490934.comfirm.1";
    }

    public String getSmsCodeSpm() {
        return "a2h21.12490934.get.1";
    }
}
