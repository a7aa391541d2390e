/*
 * Runs Weibo sign-in through the Weibo SDK's single sign-on flow. `create` installs the SDK once
 * with the application context, app id, redirect URL and a fixed scope, then returns a new helper.
 * `auth` starts authorization on an activity and turns the SDK's success, cancel and failure
 * callbacks into `SNSSignInListener` calls. The host must pass its activity results to
 * `onActivityResult`, which forwards them to the same `SsoHandler` that `auth` created, so the
 * flow can finish.
 */
package com.taobao.android.sns4android.weibo;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.BaseSsoHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.login4android.constants.LoginConstants;

import java.util.Properties;

public class WeiboSignInHelper extends SNSSignInAbstractHelper
{
    /**
     * Tag set on every account produced here and passed to every listener callback.
     */
    public static String SNS_TYPE = LoginConstants.LoginSuccessType.LoginTypeWeibo.getType();

    /**
     * Static, so each `create` call overwrites the app id and callback URL for all instances.
     */
    private static String mAppId;
    private static String mCallback;
    /**
     * Comma-separated permission list handed to `AuthInfo` when the SDK is installed.
     */
    private static String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
    private boolean isBindMode = false;
    /**
     * Set by `auth` and replaced on each call; `onActivityResult` relies on it being the handler
     * that started the current authorization.
     */
    private SsoHandler mSsoHandler;

    /**
     * `WbSdk.install` runs on every call and uses the application context, not an activity, so the
     * helper can be created before any screen exists.
     */
    public static WeiboSignInHelper create(String appId, String channel, String redirectUrl) {
        mAppId = appId;
        mCallback = redirectUrl;

        WbSdk.install(DataProviderFactory.getApplicationContext(), new AuthInfo(DataProviderFactory.getApplicationContext(), mAppId,
                mCallback, SCOPE));
        return new WeiboSignInHelper();
    }


    private WeiboSignInHelper()
    {
    }

    private void resultUT(String result)
    {
        Properties properties = new Properties();
        properties.setProperty("result", result);
        UserTrackAdapter.sendUT("KL_Page_Extent_Alipay", "GetAuthKey_Result", properties);
    }

    @Override
    public void auth(Activity activity, final SNSSignInListener listener)
    {
        if( activity != null) {
            // A null activity skips the whole flow, and the listener is never called.
            mSsoHandler = new SsoHandler(activity);
            mSsoHandler.authorize(new WbAuthListener() {
                        @Override
                        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
                            // The listener is called on the main thread; a null or invalid token
                            // is reported as an error.
                            MainThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // A token that is present but no longer valid is rejected
                                    // here, the same as a missing one.
                                    if (oauth2AccessToken != null && oauth2AccessToken.isSessionValid()) {
                                        SNSSignInAccount result = new SNSSignInAccount();
                                        result.token = oauth2AccessToken.getToken();
                                        result.userId = oauth2AccessToken.getUid();
                                        result.snsType = SNS_TYPE;
                                        if (listener != null) {
                                            listener.onSucceed(result);
                                        }
                                    } else if (listener != null) {
                                        // Error code 702 is shared with `onFailure`, so callers
                                        // tell the two cases apart only by the message text.
                                        listener.onError(SNS_TYPE, 702, "invalid token");
                                    }
                                }
                            });
                        }

                        @Override
                        public void cancel() {
                            if( listener != null ) {
                                listener.onCancel(SNS_TYPE);
                            }
                        }

                        @Override
                        public void onFailure(WbConnectErrorMessage errorMessage) {
                            if( listener != null ) {
                                // Passes the SDK's own error text through under the same 702 code
                                // used for invalid tokens.
                                listener.onError(SNS_TYPE, 702, errorMessage.getErrorMessage());
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void signIn(Activity activity)
    {
        // Uses the listener inherited from `SNSSignInAbstractHelper`, so results reach whoever set
        // it there.
        auth(activity, snsSignInListener);
    }

    @Override
    public void signIn(Fragment fragment) {
        // A fragment that is not attached to an activity makes this a silent no-op.
        if( fragment != null && fragment.getActivity() != null ) {
            signIn(fragment.getActivity());
        }
    }

    @Override
    public void signOut(Activity activity) {

    }

    @Override
    public void signOut(Fragment fragment) {

    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler stays null until `auth` has run with a non-null activity, so results that
        // arrive earlier are ignored.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

}
