/*
 * Shows and hides one loading fragment, tagged "netLoading", on a FragmentActivity, through a
 * single shared instance. showLoading adds the fragment via LogicUtil unless one with that tag
 * exists, in which case it cancels that activity's pending dismissal. dismissLoading queues
 * removal on the main looper 150 ms later under a per-activity message code, so a showLoading
 * within that window keeps the indicator up. dismissRightNow removes it at once.
 */
package com.netease.epay.sdk.base.network;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.LogicUtil;

import java.util.List;

public class LoadingHandler {

    private static LoadingHandler instance;

    /**
     * Creates the instance lazily, taking the class lock only while the field is still null.
     */
    public static LoadingHandler getInstance() {
        if (instance == null) {
            synchronized (LoadingHandler.class) {
                if (instance == null) {
                    instance = new LoadingHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Main-looper handler on which delayed dismissals are queued and later cancelled by their what
     * code.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void showLoading(final FragmentActivity activity) {
        showLoading(0, activity);
    }

    /**
     * A textId of 0 or less, or a lookup that throws or yields empty text, falls back to
     * LogicUtil's default loading text.
     */
    public void showLoading(int textId, final FragmentActivity activity) {
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // Scans the attached fragments for the tag so a second indicator is never stacked on the
        // first.
        boolean hasAdded = false;
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && TextUtils.equals("netLoading", fragment.getTag())) {
                hasAdded = true;
                break;
            }
        }

        if (hasAdded) {
            // Reuse path: cancels any dismissal queued within the last 150 ms, so the existing
            // indicator stays visible.
            handler.removeMessages(getLoadingId(activity));
        } else {
            String text = null;
            if (textId > 0) {
                try {
                    text = activity.getString(textId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (TextUtils.isEmpty(text)) {
                LogicUtil.showLoading("netLoading", activity);
            } else {
                LogicUtil.showLoading(text, "netLoading", activity);
            }
        }
    }

    public void dismissLoading(final FragmentActivity activity) {
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return;
        }
        if (handler != null) {

            //delay 150ms ,just in case dismiss is called before showLoading
            Message msg = Message.obtain(handler, new Runnable() {
                @Override
                public void run() {
                    LogicUtil.dismissLoading("netLoading", activity);
                }
            });
            // Tagging the message with the activity's code lets showLoading cancel exactly this
            // pending dismissal.
            msg.what = getLoadingId(activity);

            handler.sendMessageDelayed(msg, 150);
        }
    }

    /**
     * No delay here, so a following showLoading cannot undo it; a dismissal already queued by
     * dismissLoading still runs later.
     */
    public void dismissRightNow(final FragmentActivity activity) {
        if (activity == null || activity.getSupportFragmentManager() == null) {
            return;
        }
        if (handler != null) {
            LogicUtil.dismissLoading("netLoading", activity);
        }
    }

    /**
     * The code comes from the activity's hash, e.g. hash 123456789 gives 6789, while a negative
     * hash gives a code in (-10000, 0]; callers never pass null.
     */
    private int getLoadingId(Activity activity) {
        return activity == null ? 123 : activity.hashCode() % 10000;
    }
}
