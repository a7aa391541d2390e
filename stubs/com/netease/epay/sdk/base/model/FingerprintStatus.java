// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the fingerprint screen and status check).
package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.klvc.model.FingerprintPermissionDto;

/** The server's answer to "query_fingerprint.htm": the account's fingerprint pay permissions. */
public class FingerprintStatus {
    public FingerprintPermissionDto fingerprintPermissionDto;
}
