/*
 * Runs Google sign-in through a Play services GoogleApiClient and reports the result to the shared
 * snsSignInListener. create keeps one process-wide helper. signIn checks the network and Play
 * services availability, builds or reuses a client tied to the calling FragmentActivity, and
 * starts the sign-in activity with request code 9001. The host must pass that activity's result to
 * onActivityResult. It unpacks a GoogleSignInResult and sends an SNSSignInAccount with id, ID
 * token and email on success, or a cancel or error otherwise. Sign-out acts on the stored client
 * only once one has been built.
 */
package com.taobao.android.sns4android.google;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.quanoto.common.utils.NetworkUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Properties;

public class GoogleSignInHelper extends SNSSignInAbstractHelper implements
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built once in the constructor and reused for every client this helper creates, so the
     * ID-token client id is fixed for the helper's life.
     */
    private GoogleSignInOptions gso;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Weak so the statically held helper does not keep the activity alive; compared by identity to
     * decide whether the client must be rebuilt.
     */
    private WeakReference<FragmentActivity> mClientActivity;

    /**
     * Set on the first create call and returned by every later one.
     */
    private static GoogleSignInHelper mGoogleSignInHelper;
    private boolean isBindMode = false;

    /**
     * Requests two extra scopes, an ID token for clientID, and the email address;
     * handleSignInResult reads the token and email back. Being public, it also allows instances
     * outside the cached one.
     */
    public GoogleSignInHelper(String clientID) {
        TLogAdapter.i("login.GoogleSignInHelper", "clientID -> " + clientID);
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestIdToken(clientID)
                .requestEmail()
                .build();
    }

    /**
     * Synchronized so concurrent first calls build only one helper. clientID matters only on the
     * first call: create("a") then create("b") returns the helper configured for "a".
     */
    public synchronized static GoogleSignInHelper create(String clientID) {
        if (mGoogleSignInHelper == null) {
            mGoogleSignInHelper = new GoogleSignInHelper(clientID);
        }
        return mGoogleSignInHelper;
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A null result ends without notifying the listener.
        if (result == null) {
            return;
        }
        TLogAdapter.i("login.GoogleSignInHelper", "handleSignInResult: " +
                result.getSignInAccount());
        if (result.isSuccess()) {
            Properties properties = new Properties();
            properties.setProperty("result", "T");
            Locale currentSelect = DataProviderFactory.getDataProvider().getCurrentLanguage();
            if (currentSelect != null) {
                properties.setProperty("app_language", currentSelect.toString());
            }
            UserTrackAdapter.sendUT("ICBU_Page_Extent_Google", "GetAuthKey_Result", properties);

            GoogleSignInAccount acct = result.getSignInAccount();
            final SNSSignInAccount snsSignInResult = new SNSSignInAccount();
            snsSignInResult.snsType = "Google";
            snsSignInResult.userId = acct.getId();
            // The ID token is present because the options asked for one with the client id.
            snsSignInResult.token = acct.getIdToken();
            snsSignInResult.email = acct.getEmail();
            TLogAdapter.i("login.GoogleSignInHelper", "succeed, snsSignInResult: " +
                    snsSignInResult);
            if (super.snsSignInListener != null) {
                super.snsSignInListener.onSucceed(snsSignInResult);
            }
        } else {
            onFailed(result);
        }
    }

    /**
     * Tracks the failure, then splits the outcome: a canceled status becomes onCancel, and any
     * other status becomes onError with Google's status code as the error code.
     */
    private void onFailed(GoogleSignInResult result) {
        TLogAdapter.i("login.GoogleSignInHelper", "onFailed, GoogleSignInResult Status: " +
                result.getStatus() +
                ", statusMessage" + result.getStatus().getStatusMessage() +
                ", solution: " + result.getStatus().getResolution() + " ,code: " + result.getStatus().getStatusCode());
        Status status = result.getStatus();
        Properties properties = new Properties();
        properties.setProperty("result", "F");
        Locale currentSelect = DataProviderFactory.getDataProvider().getCurrentLanguage();
        if (currentSelect != null) {
            properties.setProperty("app_language", currentSelect.toString());
        }
        UserTrackAdapter.sendUT("ICBU_Page_Extent_Google", "GetAuthKey_Result",
                status == null ? "" : status.getStatusMessage(), properties);
        if (status != null && status.isCanceled()) {
            if (snsSignInListener != null) {
                snsSignInListener.onCancel("Google");
            }
        } else {
            if (super.snsSignInListener != null) {
                String msg = status.getStatusMessage();
                int statusCode = status.getStatusCode();
                // Unlike the other errors here, the code passed on is the status code itself, and
                // an empty status message falls back to aliuser_SNS_google_login_fail.
                super.snsSignInListener.onError("Google", statusCode, TextUtils.isEmpty(msg) ?
                        DataProviderFactory.getApplicationContext().getString(
                                R$string.aliuser_SNS_google_login_fail) :
                        msg);
            }
        }
    }

    private void signInInternal(FragmentActivity fragmentActivity) {
        // When offline, code 706 is reported before Play services are even queried.
        if (!NetworkUtils.isNetworkConnected()) {
            if (super.snsSignInListener != null) {
                super.snsSignInListener.onError("Google", 706,
                        DataProviderFactory.getApplicationContext().getString(R$string.aliuser_network_error));
            }
            return;
        }
        // Any availability result other than SUCCESS ends with code 702 and no sign-in screen.
        boolean isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(fragmentActivity) == ConnectionResult.SUCCESS;
        if (!isAvailable) {
            if (super.snsSignInListener != null) {
                super.snsSignInListener.onError("Google", 702, DataProviderFactory.getApplicationContext()
                        .getString(R$string.aliuser_google_service_not_available));
            }
            return;
        }
        // Building the client or starting the intent can throw, and such failures are reported
        // with the same 702 service-not-available message.
        try {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(obtainGoogleApiClient(fragmentActivity));
            // 9001 is the request code onActivityResult checks, so the two values must stay equal.
            fragmentActivity.startActivityForResult(signInIntent, 9001);
            TLogAdapter.i("login.GoogleSignInHelper", "signInInternal, signInIntent: " + signInIntent);
        } catch (Exception e) {
            e.printStackTrace();
            if (super.snsSignInListener != null) {
                super.snsSignInListener.onError("Google", 702, DataProviderFactory.getApplicationContext()
                        .getString(R$string.aliuser_google_service_not_available));
            }
        }
    }

    private void signOutInternal() {
        // With no client built yet, sign-out does nothing; exceptions from the call are dropped
        // and the result is only logged.
        if (mGoogleApiClient != null) {
            try {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                        .setResultCallback(new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                TLogAdapter.e("login.GoogleSignInHelper", "sign out , status: " + status);
                            }
                        });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Double-checked creation builds the client for the FragmentActivity passed in. It is reused
     * while the same activity calls again, and rebuilt for a different one. enableAutoManage ties
     * the connection to that activity's lifecycle under client id 1, and connection failures go to
     * onConnectionFailed.
     */
    public GoogleApiClient obtainGoogleApiClient(FragmentActivity fragmentActivity) {
        // The unlocked first check keeps the common reuse path free of locking, and the second
        // check inside the lock stops two threads from both building a client.
        if (mGoogleApiClient == null || mClientActivity == null || mClientActivity.get() != fragmentActivity) {
            synchronized (GoogleSignInHelper.class) {
                if (mGoogleApiClient == null || mClientActivity == null || mClientActivity.get() != fragmentActivity) {
                    FragmentActivity oldActivity = mClientActivity == null ? null : mClientActivity.get();
                    // Auto-management is released on the previous activity so its lifecycle no
                    // longer drives the client being replaced.
                    if (mGoogleApiClient != null && oldActivity != null) {
                        try {
                            mGoogleApiClient.stopAutoManage(oldActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    mClientActivity = new WeakReference<FragmentActivity>(fragmentActivity);
                    mGoogleApiClient = new GoogleApiClient.Builder(fragmentActivity)
                            .enableAutoManage(fragmentActivity, 1, this)
                            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                            .build();
                }
            }
        }
        return mGoogleApiClient;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TLogAdapter.i("login.GoogleSignInHelper", "onActivityResult," +
                "requestCode = " + requestCode +
                ", resultCode: " + resultCode +
                ", data" + data);
        // Results with other request codes are ignored, so the host can forward every activity
        // result here.
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result returns without any listener callback.
            if (result == null) {
                return;
            }
            handleSignInResult(result);
        }
    }

    @Override
    public void signIn(Activity activity) {

        // Null activities and ones that are not a FragmentActivity are ignored with no callback
        // and no tracking event, because the client's auto-management needs a FragmentActivity.
        if (activity != null && activity instanceof FragmentActivity) {
            UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Google", "Btn_Login");
            signInInternal((FragmentActivity) activity);
        }
    }

    @Override
    public void signOut(Activity activity) {
        signOutInternal();
    }

    @Override
    public void signOut(Fragment fragment) {
        signOutInternal();
    }

    @Override
    public void signIn(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentActivity fragmentActivity = fragment.getActivity();
        // A fragment not attached to an activity returns null here, and then nothing happens.
        if (fragmentActivity != null) {
            signIn(fragmentActivity);
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        TLogAdapter.d("login.GoogleSignInHelper", "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

}
