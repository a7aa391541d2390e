// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.ui.LoadingFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The SDK's small shared steps: JSON puts, dialogs, loading, keyboard, phone numbers. */
public final class LogicUtil {

    private static final Pattern PHONE = Pattern.compile("(\\d{3,4}-?\\d{7,8})|(1\\d{10})|(\\d{3}-\\d{3}-\\d{4})");

    private LogicUtil() {
    }

    public static void jsonPut(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e("jsonPut " + key, e);
        }
    }

    /** Shows the dialog fragment in the activity; false when the activity can't show it. */
    public static boolean showFragmentInActivity(DialogFragment fragment, FragmentActivity activity) {
        if (fragment == null || activity == null || activity.isFinishing()) {
            return false;
        }
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        return true;
    }

    /** As showFragmentInActivity; with hideOthers the activity's other visible dialogs are hidden. */
    public static boolean showFragmentWithHide(DialogFragment fragment, FragmentActivity activity, boolean hideOthers) {
        if (hideOthers && activity != null && activity.getSupportFragmentManager().getFragments() != null) {
            for (Fragment other : activity.getSupportFragmentManager().getFragments()) {
                if (other instanceof DialogFragment && other != fragment && ((DialogFragment) other).getDialog() != null) {
                    ((DialogFragment) other).getDialog().hide();
                }
            }
        }
        return showFragmentInActivity(fragment, activity);
    }

    /** "13812345678" -> "138****5678"; other lengths come back as given. */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The first phone number in the text, or null. */
    public static String catchPhoneNum(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = PHONE.matcher(text);
        return m.find() ? m.group() : null;
    }

    /** Whether the account name is one the bank (CMB) takes as it is: letters, digits, Chinese, "·". */
    public static boolean isCMBUserNameInRegex(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9·.]+");
    }

    /** Whether the time (ms since 1970) has passed; 0 or less: no expiry set, never expired. */
    public static boolean isExpired(long expireTimeMillis) {
        return expireTimeMillis > 0 && System.currentTimeMillis() > expireTimeMillis;
    }

    public static BigDecimal getBigDecimalFromString(String value) {
        try {
            return new BigDecimal(value);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void showLoading(String tag, FragmentActivity activity) {
        showLoading(null, tag, activity);
    }

    public static void showLoading(String text, String tag, FragmentActivity activity) {
        if (activity == null || activity.isFinishing()
                || activity.getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }
        activity.getSupportFragmentManager().beginTransaction().add(LoadingFragment.getInstance(text), tag)
                .commitAllowingStateLoss();
    }

    public static void dismissLoading(String tag, FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Fragment loading = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (loading != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(loading).commitAllowingStateLoss();
        }
    }

    public static FragmentActivity getActivityFromView(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Removes every fragment the screen shows (its dialogs included). */
    public static void clearAllFragments(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Closes every screen of the SDK at the end of a business. */
    public static void finishPay() {
        FrameworkActivityManager.getInstance().popAndFinishAllActivity();
    }

    /** The factor the short password is encoded with: the running order's session and time. */
    public static JSONObject getFactor(CustomerDataBus bus) {
        JSONObject factor = new JSONObject();
        if (bus != null) {
            jsonPut(factor, "sessionId", bus.sessionId);
            jsonPut(factor, "timeStamp", bus.timeStamp);
        }
        return factor;
    }

    /**
     * Whether to offer fingerprint pay: -1 when the device has no fingerprint hardware set up (so
     * the password is asked for), 0 when it can't be set, 1 when it can.
     */
    public static int isShowOpenFinger(boolean isCanSet, Context context) {
        if (context == null || !new com.netease.epay.sdk.base.util.fingerprint.FingerPrintHelper(context).isHardwareReady()) {
            return -1;
        }
        return isCanSet ? 1 : 0;
    }

    /** The app's string resource, formatted with the given arguments. */
    public static String getStringByRes(int resId, Object... args) {
        return app.util.AppContextHolder.getAppContext().getString(resId, args);
    }

    /** A whole amount in groups of three digits ("12345" -> "12,345"); the text as given when it is no number. */
    public static String getSplitNum(String num) {
        try {
            return new java.text.DecimalFormat("#,##0.##").format(new BigDecimal(num));
        } catch (RuntimeException e) {
            return num;
        }
    }

}
