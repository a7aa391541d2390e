// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.model;

/** The server's answer to a liveness check: the token of the passed check. */
public class FaceDetectResponse extends BaseResponse {

    public FaceDetectToken faceDetectToken;

    public static class FaceDetectToken {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
