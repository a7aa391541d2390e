// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.view.gridpwd),
// which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.view.gridpwd;

/** One call per change of the password: whether all its digits are in, and the password so far. */
public abstract class EpaySdkPasswordChangedListener implements OnPasswordChangedListener {

    public abstract void onPwdChanged(boolean isFinish, String password);

    @Override
    public void onTextChanged(String password) {
        if (password.length() < GridPasswordView.PASSWORD_LENGTH) {
            onPwdChanged(false, password);
        }
    }

    @Override
    public void onInputFinish(String password) {
        onPwdChanged(true, password);
    }
}
