// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.model;

/** Which host app the SDK runs in. */
public enum EpayScenes {
    QUANOTO
}
