// Stand-in for a model of the NetEase epay SDK (com.netease.epay.sdk.base.model) that the tree lacks;
// a server answer, read by Gson.
package com.netease.epay.sdk.base.model;

/** The card lookup's answer ("query_card_info.htm") for a scanned card number; no caller reads a field of it. */
public class AddCardNumber {
}
