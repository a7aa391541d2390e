// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.controller.base;

/** Hears how a business ended (code, message and its object: the card, or null). */
public interface ControllerCallback {

    void onResult(String code, String msg, Object obj);
}
