/*
 * Callback interface whose single method returns a String when called.
 */
package com.netease.epay.sdk.klvc.risk.mkey;

public interface GeneralMkeyEpayCalledListener {
    String called();
}
