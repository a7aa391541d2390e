// Stand-in for a model of the NetEase epay SDK (com.netease.epay.sdk.base.model) that the tree lacks;
// a server answer's part, read by Gson.
package com.netease.epay.sdk.base.model;

/** An action the server suggests after a failure (its name and the text to show). */
public class SuggestAction {

    public String type;
    public String desc;
}
