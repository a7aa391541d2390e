/*
 * Drives a Facebook login through the SDK's LoginManager and reports the outcome to the shared
 * snsSignInListener. The constructor registers this object as the login callback behind a private
 * CallbackManager, so the host must forward activity results through onActivityResult before
 * onSuccess, onCancel or onError can fire. signIn checks the network, logs out any current
 * profile, then starts a read-permission login. onSuccess copies the token and user id into an
 * SNSSignInAccount and fetches the email with an asynchronous Graph request before calling
 * onSucceed. Each outcome also sends a tracking event tagged with the app language.
 */
package com.taobao.android.sns4android.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.quanoto.common.utils.NetworkUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.google.R$string;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONObject;

public class FacebookSignInHelper extends SNSSignInAbstractHelper implements FacebookCallback<LoginResult> {

    /**
     * Receives the activity results forwarded by onActivityResult and dispatches them to this
     * object's FacebookCallback methods.
     */
    private CallbackManager mCallbackManager;
    private boolean isBindMode = false;

    /**
     * Private, so instances come only from create(), and each new helper gets its own
     * CallbackManager registration.
     */
    private FacebookSignInHelper() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLogAdapter.i("login.FacebookSignInHelper",
                "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode + ",data:" + data +
                        ", currentAccessToken=" + AccessToken.getCurrentAccessToken());
        // Without this forwarding the login screen's result never reaches onSuccess, onCancel or
        // onError.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        TLogAdapter.i("login.FacebookSignInHelper", "onCancel," +
                "currentAccessToken: " + AccessToken.getCurrentAccessToken());
        if (snsSignInListener != null) {
            snsSignInListener.onCancel("Facebook");
        }
    }

    @Override
    public void onError(FacebookException error) {
        // A null exception counts as an empty message, which later selects the localized fallback
        // text.
        String errorMsg = (error == null ? "" : error.getMessage());
        TLogAdapter.i("login.FacebookSignInHelper", "onError," +
                "error: " + errorMsg +
                ",currentAccessToken: " + AccessToken.getCurrentAccessToken());
        // Result F marks failure in tracking; app_language is added only when the data provider
        // reports a language.
        Properties properties = new Properties();
        properties.setProperty("result", "F");
        Locale currentSelect = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if (currentSelect != null) {
            properties.setProperty("app_language", currentSelect.toString());
        }
        UserTrackAdapter.sendUT("ICBU_Page_Extent_FaceBook",
                "GetAuthKey_Result", errorMsg, properties);
        if (snsSignInListener != null) {
            // Code 702 goes out for every SDK error, including the null-token case raised from
            // onSuccess; an empty message is replaced by the aliuser_SNS_facebook_login_fail
            // string.
            snsSignInListener.onError("Facebook",
                    702, TextUtils.isEmpty(errorMsg) ?
                            DataProviderFactory.getApplicationContext().getString(R$string.aliuser_SNS_facebook_login_fail)
                            : errorMsg);
        }
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_FaceBook", "Btn_Login");
        // When offline, the listener gets code 706 with the network error text and no login screen
        // opens.
        if (!NetworkUtils.isNetworkConnected()) {
            if (snsSignInListener != null) {
                snsSignInListener.onError("Facebook", 706,
                        DataProviderFactory.getApplicationContext().getString(R$string.aliuser_network_error));
            }
            return;
        }
        TLogAdapter.i("login.FacebookSignInHelper", "login start ... fragment," +
                "currentAccessToken:" + AccessToken.getCurrentAccessToken());
        // An existing profile is logged out first, so the login below starts without that session.
        if (Profile.getCurrentProfile() != null) {
            signOut(activity);
        }
        // These read permissions are requested in the login dialog; email is the one the Graph
        // request in onSuccess reads back.
        List<String> permissions = Arrays.asList("public_profile", "email", "user_friends");
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override
    public void signOut(Activity activity) {
        TLogAdapter.i("login.FacebookSignInHelper", "logout start...fragment," +
                " currentAccessToken: " + AccessToken.getCurrentAccessToken());
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(final LoginResult loginResult) {
        TLogAdapter.i("login.FacebookSignInHelper", "onSuccess," +
                " loginResult: " + loginResult +
                ", currentAccessToken: " + AccessToken.getCurrentAccessToken());
        Properties properties = new Properties();
        properties.setProperty("result", "T");
        Locale currentSelect = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if (currentSelect != null) {
            properties.setProperty("app_language", currentSelect.toString());
        }
        UserTrackAdapter.sendUT("ICBU_Page_Extent_FaceBook", "GetAuthKey_Result", properties);

        // A missing token goes through onError, so the listener sees code 702 with "AccessToken is
        // null!", and a failure event is tracked after the success event already sent.
        AccessToken accessToken = loginResult.getAccessToken();
        if (accessToken == null) {
            onError(new FacebookException("AccessToken is null!"));
            return;
        }
        // With no listener, the Graph request is skipped entirely and nothing is reported.
        if (snsSignInListener != null) {
            final SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
            snsSignInAccount.snsType = "Facebook";
            snsSignInAccount.userId = accessToken.getUserId();
            snsSignInAccount.token = accessToken.getToken();
            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // Any failure while reading the email, including a null object, is
                            // caught, so onSucceed still fires, just without an email.
                            try {
                                String email = object.optString("email");
                                snsSignInAccount.email = email;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (snsSignInListener != null) {
                                snsSignInListener.onSucceed(snsSignInAccount);
                            }

                        }
                    });
            Bundle parameters = new Bundle();
            // Asks the me endpoint for id, name and email, but the callback reads back only email.
            parameters.putString("fields", "id,name,email");
            request.setParameters(parameters);
            // Runs in the background, so onSucceed arrives after onSuccess has returned.
            request.executeAsync();
        }
    }

    @Override
    public void signOut(Fragment fragment) {
        TLogAdapter.i("login.FacebookSignInHelper", "logout start...fragment," +
                " currentAccessToken: " + AccessToken.getCurrentAccessToken());
        LoginManager.getInstance().logOut();
    }

    @Override
    public void signIn(Fragment fragment) {
        // A null fragment ends silently with no listener callback.
        if (fragment == null) {
            return;
        }
        Activity activity = fragment.getActivity();
        signIn(activity);
    }

    /**
     * Each call builds a fresh helper rather than returning a shared one.
     */
    public static FacebookSignInHelper create() {
        return new FacebookSignInHelper();
    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }


}
