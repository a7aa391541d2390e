// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.base.model;

/** The account's identity on file (masked). */
public class IdentityData {

    public IdentityInfo identityInfo;

    public static class IdentityInfo {
        public String trueNameMask;
        public String identifyNo;
    }
}
