// Stand-in for the Alipay account SDK's sign-in screen base (the SDK is not served). It only gives
// the account hooks that its screens fill in; it signs nobody in and never creates a session.
package com.alipay.user.mobile.login.ui;

import android.app.Activity;

public abstract class BaseLoginActivity extends Activity {
    public abstract String getLoginAccount();

    public abstract String getLoginPassword();

    public abstract String getShownAccount();

    public abstract void clearAccount();

    public abstract void clearPassword();

    public abstract void onNewAccount(String loginId, int maskLevel);

    public abstract void setAppId();
}
