// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.callback;

/** A page's result for the running verification (the face check's pages). */
public interface CallbackEvent {

    void onCallback(String code, String msg);
}
