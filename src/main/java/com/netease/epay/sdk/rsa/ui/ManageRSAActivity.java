/*
 * When the page is created, it checks the certificate once and shows the state that comes back, or
 * an "unavailable" text if the engine reports an error. The check also records the active serial
 * number in CaStatusStore. Both the system back key and the page's own back action reach back(),
 * so any way out ends the "rsa" business with USER_ABORT before the page closes.
 */
package com.netease.epay.sdk.rsa.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.rsa.CertStatusChecker;

import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;

/**
 * The certificate management page of the "rsa" business (type 0): shows the state of this device's
 * certificate. Leaving it ends the business as aborted by the user.
 */
public class ManageRSAActivity extends SdkActivity {

    private TextView tvCertStatus;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_manage_rsa);
        setTitle(R.string.epaysdk_rsa_title);
        tvCertStatus = (TextView) findViewById(R.id.tvCertStatus);
        // The listener fires from the engine's callback; the text view is already found here,
        // because findViewById runs before check.
        new CertStatusChecker(this).check(new CertStatusChecker.StatusListener() {
            @Override
            public void onStatus(CertStatusChecker.CertStatus status, AuthenticateInfo authenticateInfo) {
                switch (status) {
                    case ACTIVE:
                        tvCertStatus.setText(R.string.epaysdk_rsa_cert_active);
                        break;
                    case EXPIRED:
                        tvCertStatus.setText(R.string.epaysdk_rsa_cert_expired);
                        break;
                    // Covers NOTINSTALLED, the only status left after ACTIVE and EXPIRED.
                    default:
                        tvCertStatus.setText(R.string.epaysdk_rsa_cert_not_installed);
                        break;
                }
            }

            @Override
            public void onError(int errCode, Object data) {
                // The error code and data are not shown; any engine failure gives the same text.
                tvCertStatus.setText(R.string.epaysdk_rsa_cert_unavailable);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The key is sent through back so that it also ends the business, not only the page.
        back(null);
    }

    @Override
    public void back(View view) {
        BaseController controller = ControllerRouter.getController("rsa");
        if (controller != null) {
            // The business ends before super.back closes the page. With no "rsa" controller
            // running, the page just closes.
            controller.deal(new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, this));
        }
        super.back(view);
    }
}
