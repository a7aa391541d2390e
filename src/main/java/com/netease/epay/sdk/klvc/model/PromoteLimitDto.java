// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.klvc.model;

/** The offer to raise the account's pay limit (its code and title). */
public class PromoteLimitDto {

    public String code;
    public String title;
}
