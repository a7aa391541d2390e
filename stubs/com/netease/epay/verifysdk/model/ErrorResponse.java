// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.model;

/** A request's failure: the server's (or the SDK's) return code and its text. */
public class ErrorResponse extends BaseResponse {

    public ErrorResponse(String code, String message) {
        this.code = code;
        this.message = message;
        this.msg = message;
    }
}
