// Stand-in for the NetEase epay SDK's controller framework (com.netease.epay.sdk.controller), which
// the tree lacks; written from its callers. There is no payment server: no flow ends paid.
package com.netease.epay.sdk.controller;

/** Receives the result of a routed controller. */
public interface ControllerCallback {

    void dealResult(ControllerResult result);
}
