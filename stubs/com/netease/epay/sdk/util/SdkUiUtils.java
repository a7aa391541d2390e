// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks: the older add-card
// line's core, written from its callers. There is no payment server: no card is added and nothing is paid.
package com.netease.epay.sdk.util;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.util.LogicUtil;

/**
 * Leaving the add-card line. A result type says how the business ended: 11 card added, 12 adding failed,
 * 15 paying left; set password 21/22, forgot password 31/32 (getResultCode). The odd types 11, 21, 31 end
 * it as done, the others as failed with the code and message.
 */
public final class SdkUiUtils {

    private SdkUiUtils() {
    }

    /** The result type of the business (902 set password, 903 forgot password, others adding a card). */
    public static int getResultCode(int bizType, boolean success) {
        int base = bizType == 902 ? 20 : bizType == 903 ? 30 : 10;
        return base + (success ? 1 : 2);
    }

    public static void exitSdk(Activity activity, int resultType) {
        exitSdk(activity, resultType, null, null);
    }

    /** Closes the SDK's pages and tells the app how the business ended. */
    public static void exitSdk(Activity activity, int resultType, String code, String msg) {
        if (resultType == 11 || resultType == 21 || resultType == 31) {
            ExitUtil.successCallback();
        } else {
            ExitUtil.failCallback(code, msg);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Shows a page of the line as a dialog over the activity. */
    public static void showFragment(DialogFragment fragment, String tag, Activity activity) {
        if (activity instanceof FragmentActivity) {
            LogicUtil.showFragmentInActivity(fragment, (FragmentActivity) activity);
        }
    }
}
