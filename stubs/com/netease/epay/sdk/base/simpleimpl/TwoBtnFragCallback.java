// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.ui), which the
// tree lacks; written from its callers. There is no payment server: no business ends paid.
package com.netease.epay.sdk.base.simpleimpl;

/** The texts and clicks of a two-button message. */
public interface TwoBtnFragCallback {

    /** The left button closes the message and, unless overridden, does nothing else. */
    default void leftClick() {
    }

    void rightClick();

    String getMsg();

    default String getLeft() {
        return "取消";
    }

    String getRight();
}
