/*
 * Runs LINE login through the LINE SDK's login activity and turns its result into an
 * SNSSignInAccount for the shared SNS sign-in listener. signIn(Fragment) checks connectivity, then
 * starts the SDK's login intent with request code 9002. The host must pass that same code to
 * onActivityResult, which decodes the result and reports success, cancel or error to
 * snsSignInListener. Each outcome also sends a GetAuthKey_Result tracking event with result T or
 * F. Only the Fragment overload starts a login, and the helper offers no sign-out.
 */
package com.taobao.android.sns4android.line;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.quanoto.common.utils.NetworkUtils;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R$string;

import java.util.Properties;

public class LineSignInHelper extends SNSSignInAbstractHelper {

    /**
     * Process-wide instance handed out by create; it fixes the client ID used for every login.
     */
    private static LineSignInHelper mLineSignInHelper;

    private String mClientID;

    private boolean isBindMode = false;

    private static String SNS_TYPE = "Line";

    private static String TAG = "login.line";

    private LineSignInHelper(String clientID) {
        TLogAdapter.i(TAG, "clientID -> " + clientID);

        mClientID = clientID;
    }

    /**
     * Synchronized lazy singleton: the first call builds the helper, and later calls return that
     * same instance whatever clientID they pass.
     */
    public static synchronized LineSignInHelper create(String clientID) {
        if (mLineSignInHelper == null) {
            mLineSignInHelper = new LineSignInHelper(clientID);
        }
        return mLineSignInHelper;
    }

    /**
     * Sends the failure form of the GetAuthKey_Result event; the cancel and error branches both
     * use it, so both log result F.
     */
    private void failUT() {
        Properties properties = new Properties();
        properties.setProperty("result", "F");
        UserTrackAdapter.sendUT("KL_Page_Extent_Line", "GetAuthKey_Result", properties);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        TLogAdapter.i(TAG, "onActivityResult,requestCode = " + requestCode + ", resultCode: " + resultCode + ", data" + data);

        // Only the request code used by signIn(Fragment) is handled; results with any other code
        // are ignored without calling the listener.
        if (requestCode == 9002) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {

                case SUCCESS:
                    // Login successful
                    LineCredential credential = result.getLineCredential();
                    LineProfile profile = result.getLineProfile();
                    // The listener receives the raw access-token string together with the LINE
                    // user ID from the profile returned alongside it.
                    String token = credential.getAccessToken().getAccessToken();

                    Properties properties = new Properties();
                    properties.setProperty("result", "T");
                    UserTrackAdapter.sendUT("KL_Page_Extent_Line", "GetAuthKey_Result", properties);

                    SNSSignInAccount account = new SNSSignInAccount();
                    account.token = token;
                    account.snsType = SNS_TYPE;
                    account.userId = profile.getUserId();
                    if (snsSignInListener != null) {
                        snsSignInListener.onSucceed(account);
                    }

                    break;

                case CANCEL:
                    failUT();
                    // Login canceled by user
                    if (snsSignInListener != null) {
                        snsSignInListener.onCancel(SNS_TYPE);
                    }
                    break;

                // Any response code other than SUCCESS and CANCEL lands here and is reported as
                // error 702, carrying the SDK's error data as text.
                default:
                    failUT();
                    // Login failed due to other error
                    if (snsSignInListener != null) {
                        snsSignInListener.onError(SNS_TYPE, 702,
                                        result.getErrorData().toString());
                    }
            }
        }
    }

    @Override
    public void signIn(Activity activity) {
        // not implement
    }

    @Override
    public void signIn(Fragment fragment) {
        UserTrackAdapter.sendControlUT("KL_Page_Extent_Line", "Btn_Login");

        // A detached fragment has no activity to launch from, so the call returns silently and the
        // listener hears nothing.
        Activity activity = fragment.getActivity();
        if(activity == null){
            return;
        }

        // 网络校验
        if (!NetworkUtils.isNetworkConnected()) {
            // With no connection the login screen is never launched; the listener gets error 706
            // with the localized network-error message.
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, 706, DataProviderFactory
                                .getApplicationContext()
                                .getString(R$string.aliuser_network_error));
            }
            return;
        }

        // Exceptions from building or starting the intent are printed and reported to the
        // listener as error 702.
        try {
            final Intent loginIntent = LineLoginApi.getLoginIntent(activity, mClientID);
            // The request code must match the check in onActivityResult, or the login result is
            // dropped.
            activity.startActivityForResult(loginIntent, 9002);
        } catch (Exception e) {
            e.printStackTrace();
            if (snsSignInListener != null) {
                snsSignInListener.onError(SNS_TYPE, 702, String.valueOf(e));
            }
        }
    }

    @Override
    public void signOut(Fragment fragment) {
        // 未提供logout
    }

    @Override
    public void signOut(Activity activity) {
        // 未提供logout
    }

    @Override
    public void setBindMode(boolean isBind) {
        this.isBindMode = isBind;
    }
}
