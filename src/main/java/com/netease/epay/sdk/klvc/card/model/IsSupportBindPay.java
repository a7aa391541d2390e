/*
 * Holds one flag, isSupport, and has no other state or logic.
 */
package com.netease.epay.sdk.klvc.card.model;

public class IsSupportBindPay {
    public boolean isSupport;
}
