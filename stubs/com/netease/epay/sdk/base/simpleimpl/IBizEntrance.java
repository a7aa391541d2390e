// Stand-in for part of the NetEase epay SDK that the tree lacks; written from its callers.
package com.netease.epay.sdk.base.simpleimpl;

import android.content.Context;

/** An entry of an optional SDK module, created by class name and started. */
public interface IBizEntrance {

    void start(Context context);
}
