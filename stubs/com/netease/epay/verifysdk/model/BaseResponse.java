// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.model;

/** A server answer's return code and its text. */
public class BaseResponse {

    public String code;
    public String message;
    /** The same text, under the name the older pages read. */
    public String msg;
}
