// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.core;

/** The add-card line's request paths (the server's paths that the wallet's own add-card pages use). */
public final class SdkConstants {

    /** The card lookup by its number (bank, card type). */
    public static final String URL_QUERY_CARD_BIN = "query_card_info.htm";
    /** The card's details, for the bank's SMS code. */
    public static final String URL_SEND_ADD_CARD_SMS = "send_sign_authcode.htm";
    /** The same request again, for a new code. */
    public static final String URL_ADD_CARD = "send_sign_authcode.htm";
    /** The SMS code: binds the card. */
    public static final String URL_VERIFY_ADD_CARD = "sign.htm";

    private SdkConstants() {
    }
}
