package com.netease.epay.sdk.creditpay;

import android.app.Activity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.util.ErrorCode;

/**
 * The pay link's redirect into a credit-pay page. While it runs (interceptFinish), closing the page
 * ends the business instead of only the page.
 */
public class PaySchemaRedirect {

    private static final PaySchemaRedirect INSTANCE = new PaySchemaRedirect();

    public boolean interceptFinish;

    public static PaySchemaRedirect getInstance() {
        return INSTANCE;
    }

    /** Ends the redirect: the page closes and the business ends with the code and message. */
    public void exit(Activity activity, String code, String msg) {
        interceptFinish = false;
        activity.finish();
        ExitUtil.failCallback(code, msg);
    }

    /** Ends the redirect as the user leaving it. */
    public void exit(Activity activity) {
        exit(activity, ErrorCode.CUSTOM_CODE.USER_ABORT.getCode(), ErrorCode.CUSTOM_CODE.USER_ABORT.getMsg());
    }

    /** A credit-pay page of the redirect has closed: the redirect is over. */
    public void onActivityFinished() {
        interceptFinish = false;
    }
}
