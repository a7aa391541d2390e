/*
 * Performs QQ sign-in through the Tencent SDK and hands the access token and openid to the SNS
 * sign-in listener. create builds a static Tencent instance that every helper shares. signIn and
 * auth check connectivity and that instance, then start the SDK login with a BaseUiListener
 * wrapping the caller's listener. The host must forward activity results to onActivityResult,
 * which passes code 11101 back to the SDK together with the latest BaseUiListener. That listener's
 * callbacks send a GetAuthKey_Result tracking event and report success, failure or cancel, while
 * sign-out logs the shared instance out.
 */
package com.taobao.android.sns4android.qq;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.quanoto.common.utils.NetworkUtils;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R$string;
import com.taobao.login4android.constants.LoginConstants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class QQSignInHelper extends SNSSignInAbstractHelper {

    /**
     * Shared by all helpers; it stays null if the SDK could not be created, which makes auth fail
     * at once.
     */
    private static Tencent mTencent;

    /**
     * Adapts the SDK's callbacks to an SNS listener; the listener captured at construction
     * receives success and error results.
     */
    public class BaseUiListener implements IUiListener {

        private SNSSignInListener snsListener;

        public BaseUiListener(SNSSignInListener snsListener) {
            this.snsListener = snsListener;
        }

        @Override
        public void onComplete(Object response) {
            // A null response produces no tracking event and no listener call.
            if (null != response) {
                String json = response.toString();
                try {
                    Properties properties = new Properties();
                    properties.setProperty("result", "T");
                    UserTrackAdapter.sendUT("KL_Page_Extent_QQ", "GetAuthKey_Result", properties);

                    // The response text is parsed as JSON; missing access_token or openid keys do
                    // not fail here, while unparsable text goes to errorBack.
                    JSONObject jsonObject = new JSONObject(json);
                    String token = jsonObject.optString("access_token");
                    String openID = jsonObject.optString("openid");
                    if (snsListener != null) {
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.token = token;
                        account.userId = openID;
                        account.snsType = SNS_TYPE;
                        snsListener.onSucceed(account);
                    }

                } catch (JSONException e) {
                    errorBack(snsListener);
                }
            }
        }

        @Override
        public void onError(UiError e) {
            errorBack(snsListener);
        }

        @Override
        public void onCancel() {
            // Cancellation logs result F, then notifies the helper's snsSignInListener field.
            Properties properties = new Properties();
            properties.setProperty("result", "F");
            UserTrackAdapter.sendUT("KL_Page_Extent_QQ", "GetAuthKey_Result", properties);
            if (snsSignInListener != null) {
                snsSignInListener.onCancel(SNS_TYPE);
            }
        }
    }

    /**
     * Listener from the most recent auth call, handed to the SDK by onActivityResult; it is null
     * until auth has run.
     */
    private BaseUiListener mListener;

    private boolean isBindMode = false;

    public static String SNS_TYPE = LoginConstants.LoginSuccessType.LoginTypeQQ.getType();

    private static String mAppId;

    private QQSignInHelper() {
    }



    /**
     * Each call replaces the shared Tencent instance and app id, so the last call decides them for
     * every helper. If creation throws, the error is printed and the earlier instance, or null, is
     * kept.
     */
    public static QQSignInHelper create(String appId, String sinkey_notUsed) {

        mAppId = appId;

        try {
            mTencent = Tencent.createInstance(appId, DataProviderFactory.getApplicationContext());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return new QQSignInHelper();
    }

    /**
     * Common failure path: logs result F and reports error 702 with the localized
     * platform-auth-fail message.
     */
    private void errorBack(SNSSignInListener snsListener) {

        Properties properties = new Properties();
        properties.setProperty("result", "F");
        UserTrackAdapter.sendUT("KL_Page_Extent_QQ", "GetAuthKey_Result", properties);

        if (snsListener != null) {
            snsListener.onError(SNS_TYPE, 702,
                            DataProviderFactory
                                            .getApplicationContext()
                                            .getString(R$string.aliuser_SNS_platform_auth_fail));
        }
    }

    @Override
    public void auth(Activity activity, SNSSignInListener snsListener) {
        UserTrackAdapter.sendControlUT("KL_Page_Extent_QQ", "Btn_Login");

        if (!NetworkUtils.isNetworkConnected()) {
            if (snsListener != null) {
                snsListener.onError(SNS_TYPE, 706, DataProviderFactory
                                .getApplicationContext()
                                .getString(R$string.aliuser_network_error));
            }
            return;
        } 

        // A missing SDK instance is reported as the same 702 failure as an auth error.
        if (mTencent == null) {
            if (snsListener != null) {
                snsListener.onError(SNS_TYPE, 702,
                                DataProviderFactory
                                .getApplicationContext()
                                .getString(R$string.aliuser_SNS_platform_auth_fail));
            }
            return;
        }

        mListener = new BaseUiListener(snsListener);
        // When the shared session is still valid, no login starts and this call leads to no
        // listener callback.
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "all", mListener);
        }
    }

    @Override
    public void signIn(Activity activity) {
        auth(activity, snsSignInListener);
    }

    @Override
    public void signOut(Activity activity) {
        if(mTencent != null) {
            mTencent.logout(DataProviderFactory.getApplicationContext());
        }
    }

    @Override
    public void signIn(Fragment fragment) {
        if(fragment != null && fragment.getActivity() != null) {
            signIn(fragment.getActivity());
        }
    }


    @Override
    public void signOut(Fragment fragment) {
        if(mTencent != null) {
            mTencent.logout(DataProviderFactory.getApplicationContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11101 is handed to the SDK; all other codes are ignored.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
    }

    @Override
    public void setBindMode(boolean isBind) {
        this.isBindMode = isBind;
    }

}
