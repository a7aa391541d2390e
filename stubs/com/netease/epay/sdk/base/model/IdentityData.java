// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (the server's answer to "get_identity_info.htm").
package com.netease.epay.sdk.base.model;

/** The account's verified identity, if any. */
public class IdentityData {
    public IdentityInfo identityInfo;

    public static class IdentityInfo {
        public String trueName;
        /** The name as the server shows it, masked. */
        public String trueNameMask;
        public String identifyNo;
    }
}
