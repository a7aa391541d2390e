/*
 * Drives LinkedIn sign-in through the LinkedIn SDK's session manager and reports the outcome to
 * the shared SNS sign-in listener. signIn clears any existing session, remembers the activity and
 * initialises a session for the email, basic-profile and share scopes. The SDK's AuthListener
 * callbacks then send a GetAuthKey_Result tracking event tagged with the app language and call
 * onSucceed or onError. The host must pass activity results to onActivityResult, which forwards
 * them to the session manager with the remembered activity, so signIn has to run first. Each
 * helper from create is a fresh instance, but all of them use the application-wide session
 * manager.
 */
package com.taobao.android.sns4android.linkedin;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;

import java.util.Locale;
import java.util.Properties;

public class LinkedInSignInHelper extends SNSSignInAbstractHelper {
    public static String TAG = "login.LinkedInSignInHelper";

    private boolean isBindMode = false;

    /**
     * Activity from the latest signIn; onActivityResult does nothing until it is set.
     */
    private Activity mActivity;

    private LinkedInSignInHelper(){

    }

    /**
     * Permissions requested when the session is initialised.
     */
    private static Scope buildScope(){
        return Scope.build(Scope.R_EMAILADDRESS,Scope.R_BASICPROFILE,Scope.W_SHARE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any signIn are dropped, because the session manager is handed
        // the activity that started the flow.
        if (mActivity != null) {
            LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).onActivityResult(mActivity,
                            requestCode,
                            resultCode,
                            data);
        }
    }

    @Override
    public void signIn(Activity activity) {
        if(activity != null) {
            UserTrackAdapter.sendControlUT("ICBU_Page_Extent_LinkedIn", "Btn_Login");
            mActivity = activity;
            // logout whenever init LISession
            this.signOut(activity);

            LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).init(activity, buildScope(), new AuthListener() {
                public void onAuthSuccess() {
                    Properties properties = new Properties();
                    properties.setProperty("result", "T");
                    Locale locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
                    if(locale != null) {
                        properties.setProperty("app_language", locale.toString());
                    }
                    UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result", properties);
                    if(snsSignInListener !=null){
                        SNSSignInAccount account = new SNSSignInAccount();
                        account.snsType = "LinkedIn";
                        // The token is read from the session manager's current session; if there
                        // is none, the account reaches the listener without a token.
                        LISession session = LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).getSession();
                        if (session != null) {
                            account.token = session.getAccessToken().getValue();
                        }
                        snsSignInListener.onSucceed(account);
                    }
                }


                @Override
                public void onAuthError(LIAuthError error) {
                    Properties properties = new Properties();
                    properties.setProperty("result", "F");
                    Locale locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
                    if(locale != null) {
                        properties.setProperty("app_language", locale.toString());
                    }
                    // A null error is reported as an empty string, both in the tracking event and
                    // to the listener.
                    UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result", error==null?"":error.toString(), properties);

                    if(snsSignInListener != null) {
                        snsSignInListener.onError("LinkedIn", 702, error==null?"":error.toString());
                    }
                }
            }, true);
        }
    }

    @Override
    public void signIn(Fragment fragment) {
        // Fragment sign-in delegates to the activity overload; a null or detached fragment is
        // ignored silently.
        if(fragment !=null && fragment.getActivity() !=null){
            signIn(fragment.getActivity());
        }
    }

    @Override
    public void signOut(Activity activity) {
        LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).clearSession();
    }

    @Override
    public void signOut(Fragment fragment) {
        LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).clearSession();
    }

    public static LinkedInSignInHelper create() {
        return new LinkedInSignInHelper();
    }

    @Override
    public void setBindMode(boolean isBind) {
        this.isBindMode = isBind;
    }


}
