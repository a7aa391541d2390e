// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.flow;

/** The verification's final result, for the app that started it. */
public interface VerifyResultEvent {

    void onResult(String code, String msg);
}
