// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.core.controller;

/** Takes a page's result for a running business (code, message and the business's object). */
public interface ResultHandler {

    void onResult(String code, String msg, Object obj);
}
