// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.simpleimpl;

/** The texts and clicks of a two-button message. */
public interface TwoBtnFragCallback {

    void leftClick();

    void rightClick();

    String getMsg();

    String getLeft();

    String getRight();
}
