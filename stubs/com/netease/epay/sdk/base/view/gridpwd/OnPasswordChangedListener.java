// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.view.gridpwd),
// which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.view.gridpwd;

/** Hears a password box: each change, and the moment all its digits are in. */
public interface OnPasswordChangedListener {

    void onTextChanged(String password);

    void onInputFinish(String password);
}
