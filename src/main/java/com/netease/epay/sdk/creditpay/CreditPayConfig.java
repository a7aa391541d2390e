package com.netease.epay.sdk.creditpay;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.WebViewFragment;

import org.json.JSONObject;

/**
 * What the credit-pay pages share while the business runs: the listener and extras that each page's
 * web fragment is given, and the parameters of the pay link that opened the activity page.
 */
public class CreditPayConfig {

    public static WebViewFragment.WebFragmentListener webFragmentListener;

    public static Bundle webFragmentExtras;

    /** The query parameters of the link that CreditPayActivityActivity opened; null until one is read. */
    public static JSONObject schemaParams;
}
