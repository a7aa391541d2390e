// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.model;

/** The server's answer to a passed liveness check: its token for the app. */
public class VerifyResponse extends BaseResponse {

    public String faceDetectToken;
}
