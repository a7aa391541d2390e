// Stand-in for the Alibaba user / SNS sign-in SDK (com.ali.user.mobile, com.taobao.android.sns4android).
// There is no account server; third-party sign-in is never offered a success.
package com.taobao.android.sns4android.alipay3;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

/**
 * Alipay authorization. No Alipay app or account server answers here, so every authorization
 * ends in the listener's onError with {@link #ERROR_NOT_AVAILABLE}; no token is ever handed out.
 */
public class Alipay3SignInHelper extends SNSSignInAbstractHelper {

    public static final String SNS_TYPE = SNSPlatform.PLATFORM_ALIPAY3.getPlatform();
    public static final int ERROR_NOT_AVAILABLE = -1;
    public static final String MESSAGE_NOT_AVAILABLE = "alipay authorization not available";

    private final SNSConfig config;

    private Alipay3SignInHelper(SNSConfig config) {
        this.config = config;
    }

    public static Alipay3SignInHelper create(SNSConfig config) {
        return new Alipay3SignInHelper(config);
    }

    public SNSConfig getConfig() {
        return config;
    }

    @Override
    public void auth(Activity activity, SNSSignInListener listener) {
        setSNSSignInListener(listener);
        SNSAuth.invokeError(listener, SNS_TYPE, ERROR_NOT_AVAILABLE, MESSAGE_NOT_AVAILABLE);
    }

    @Override
    public void signIn(Activity activity) {
        SNSAuth.invokeError(snsSignInListener != null ? snsSignInListener : SNSAuth.getListener(),
                SNS_TYPE, ERROR_NOT_AVAILABLE, MESSAGE_NOT_AVAILABLE);
    }

    @Override
    public void signIn(Fragment fragment) {
        signIn(fragment == null ? null : fragment.getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {
    }
}
