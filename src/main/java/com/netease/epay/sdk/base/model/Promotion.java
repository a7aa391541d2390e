// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.base.model;

/** A discount the order can use. */
public class Promotion {

    public String promotionId;
    public String showMsg;
    public boolean isRandom;
    public boolean isMark;
}
