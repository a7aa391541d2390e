// Stand-in for a model of the NetEase epay SDK (com.netease.epay.sdk.base.model) that the tree lacks;
// a server answer's part, read by Gson.
package com.netease.epay.sdk.base.model;

/** The kind of risk check the server asks for after a request (its type and the text to show). */
public class RiskChallengeType {

    public String type;
    public String desc;
}
