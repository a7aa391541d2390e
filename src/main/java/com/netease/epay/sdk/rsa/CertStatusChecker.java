package com.netease.epay.sdk.rsa;

import android.support.v4.app.FragmentActivity;

import java.util.Date;
import java.util.List;

import cn.com.lorvatix.sdk.hke.Callback;
import cn.com.lorvatix.sdk.hke.HKEApi;
import cn.com.lorvatix.sdk.hke.HKEException;
import cn.com.lorvatix.sdk.hke.data.AuthenticateInfo;
import cn.com.lorvatix.sdk.hke.data.CFCACertificate;

/**
 * Asks the certificate engine which certificate this device holds and reports its state: active,
 * not installed, or expired (the first certificate's end date has passed). The active one's serial
 * number is recorded in CaStatusStore.
 */
public class CertStatusChecker {

    public enum CertStatus {
        ACTIVE, NOTINSTALLED, EXPIRED
    }

    public interface StatusListener {
        void onStatus(CertStatus status, AuthenticateInfo authenticateInfo);

        void onError(int errCode, Object data);
    }

    /** The check that is running; cleared when the "rsa" business ends. */
    static CertStatusChecker current;

    private final FragmentActivity activity;

    public CertStatusChecker(FragmentActivity activity) {
        this.activity = activity;
    }

    public void check(final StatusListener listener) {
        current = this;
        HKEApi.getInstance().authenticateWithServerSignature(CoreFactorStore.coreFactor, new Callback<AuthenticateInfo>() {
            @Override
            public void onResult(AuthenticateInfo info) {
                List<CFCACertificate> certificates = info == null ? null : info.getCertificates();
                if (certificates == null || certificates.isEmpty()) {
                    CaStatusStore.saveCertificate(activity, null);
                    listener.onStatus(CertStatus.NOTINSTALLED, info);
                } else if (certificates.get(0).getNotAfter().before(new Date())) {
                    CaStatusStore.saveCertificate(activity, null);
                    listener.onStatus(CertStatus.EXPIRED, info);
                } else {
                    CaStatusStore.saveCertificate(activity, certificates.get(0).getSerialNumber());
                    listener.onStatus(CertStatus.ACTIVE, info);
                }
            }

            @Override
            public void onError(HKEException exception) {
                listener.onError(exception.getErrorCode(), exception.getMessage());
            }
        });
    }
}
