package com.netease.epay.sdk.creditpay;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;

/**
 * Base of the credit-pay pages: each shows one web page (its getFirstFragment) in the SDK's
 * fragment screen, with the listener and extras of CreditPayConfig.
 */
public abstract class CreditPayBaseActivity extends FragmentLayoutActivity {
}
