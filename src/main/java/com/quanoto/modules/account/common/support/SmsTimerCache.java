package com.quanoto.modules.account.common.support;

/**
 * The SMS code countdown of the phone sign-in form, kept while the form is paused: when it was
 * paused, the milliseconds that were left, and the phone number the code was asked for.
 */
public class SmsTimerCache {
    public static long pauseTimestamp;

    public static long remainingMillis;

    public static String cachedPhoneNumber;
}
