/*
 * Runs Twitter sign-in through the Twitter SDK's TwitterAuthClient and reports the outcome to the
 * inherited snsSignInListener. A caller gets a helper from create, calls signIn, and must forward
 * its onActivityResult so the client can finish the flow and invoke mCallback. That callback logs
 * a tracking event, then either passes an SNSSignInAccount carrying a JSON token to onSucceed or
 * reports error 702 through onError.
 */
package com.taobao.android.sns4android.twitter;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Locale;
import java.util.Properties;

public class TwitterSignInHelper extends SNSSignInAbstractHelper {
    /**
     * Static, so every create call overwrites these for all existing helpers; the token put
     * together on success takes its key pair from this instance's authConfig instead.
     */
    private static String mAppId;
    private static String mAppSecret;
    private boolean isBindMode = false;
    volatile TwitterAuthClient mAuthClient;
    /**
     * This initializer runs during construction and reads the static fields at that moment, so it
     * captures the values create assigned just before calling the private constructor.
     */
    TwitterAuthConfig authConfig = new TwitterAuthConfig(mAppId, mAppSecret);

    private TwitterSignInHelper() {
    }

    /**
     * The statics must be assigned before new, because authConfig's initializer reads them while
     * the instance is built.
     */
    public static TwitterSignInHelper create(String appId, String appSecret){
        mAppId = appId;
        mAppSecret = appSecret;
        return new TwitterSignInHelper();
    }



    /**
     * All failures use code 702; a null exception is reported with the message "exception" instead
     * of throwing.
     */
    private void onFailureBack(TwitterException exception) {
        SNSSignInListener listener = this.snsSignInListener;
        if (listener != null) {
            listener.onError("Twitter", 702, exception == null ? "exception" : exception.getMessage());
        }
    }

    /**
     * Double-checked lazy creation: the volatile field lets a fully built client be seen without
     * locking, and the class-wide lock serializes first creation. Each helper instance still keeps
     * its own client.
     */
    public TwitterAuthClient getTwitterAuthClient(){
        if (mAuthClient == null){
            synchronized (TwitterSignInHelper.class) {
                if (mAuthClient == null) {
                    mAuthClient = new TwitterAuthClient();
                }
            }
        }
        return mAuthClient;
    }

    /**
     * Passed to authorize in signIn; the SDK calls back here once onActivityResult forwards the
     * authorization result.
     */
    private Callback<TwitterSession> mCallback = new Callback<TwitterSession>() {
        @Override
        public void failure(TwitterException exception) {
            // The tracking properties mark the result as "F"; app_language is added only when the
            // data provider reports a locale.
            Properties p = new Properties();
            p.setProperty("result", "F");
            Locale l = DataProviderFactory.getDataProvider().getCurrentLanguage();
            if (l != null) {
                p.setProperty("app_language", l.toString());
            }
            UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter",
                    "GetAuthKey_Result", exception.getMessage(), p);
            onFailureBack(exception);
        }

        @Override
        public void success(Result<TwitterSession> authToken) {
            // Same tracking event as failure, but marked "T" and sent without a message argument.
            Properties p = new Properties();
            p.setProperty("result", "T");
            Locale l = DataProviderFactory.getDataProvider().getCurrentLanguage();
            if (l != null) {
                p.setProperty("app_language", l.toString());
            }
            UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter",
                    "GetAuthKey_Result", p);
            // Without a listener, success only logs the tracking event and drops the session.
            if (snsSignInListener != null) {
                // A success result with no session is downgraded to a failure, so the listener
                // still receives error 702.
                if (authToken.data == null){
                    onFailureBack(new TwitterException("AccessToken is null!"));
                    return;
                }
                SNSSignInAccount account = new SNSSignInAccount();
                TwitterAuthToken accessToken = authToken.data.getAuthToken();
                // The token combines the app's consumer key and secret from this instance's config
                // with the user's access token and secret, serialized to JSON as a single string.
                TokenModel token = new TokenModel();
                token.consumerKey = authConfig.getConsumerKey();
                token.consumerSecret = authConfig.getConsumerSecret();
                token.authToken = accessToken.token;
                token.authSecret=accessToken.secret;
                account.token = JSON.toJSONString(token);

                account.snsType="Twitter";
                // Concatenating with an empty string turns the numeric id into text; for example,
                // 12345 becomes "12345".
                account.userId = "" + authToken.data.getUserId();
                account.firstName = authToken.data.getUserName();
                snsSignInListener.onSucceed(account);

            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results whose request code matches the client's are forwarded; results for other
        // requests are ignored.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void signIn(Activity activity) {
        // The button click is logged before the null check, so attempts that fail validation are
        // counted as well.
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Twitter",
                "Btn_Login");
        if (activity == null) {
            SNSSignInListener listener = this.snsSignInListener;
            if (listener != null) {
                listener.onError("Twitter", 702, "empty fragment or activity");
            }
            return;
        }
        getTwitterAuthClient().authorize(activity, mCallback);
    }

    @Override
    public void signIn(Fragment fragment) {
        // A fragment that is not attached to an activity fails the same way a null fragment does;
        // otherwise the activity overload runs, and it logs the click.
        if (fragment == null || fragment.getActivity() == null) {
            SNSSignInListener listener = this.snsSignInListener;
            if (listener != null) {
                listener.onError("Twitter", 702, "empty fragment or activity");
            }
            return;
        }
        signIn(fragment.getActivity());
    }

    @Override
    public void signOut(Activity activity) {
    }

    @Override
    public void signOut(Fragment fragment) {
    }

    @Override
    public void setBindMode(boolean bindMode) {
        this.isBindMode = bindMode;
    }
}
