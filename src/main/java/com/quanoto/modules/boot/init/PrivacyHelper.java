package com.quanoto.modules.boot.init;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.app.launcher.activity.privacy.PolicyDialogFragment;

/**
 * Shows the first-start privacy prompt (PolicyDialogFragment) on a launch page. Agreeing stores
 * the consent in PrivacyState; the launch page then sees it when it regains focus.
 */
public class PrivacyHelper {
    private static boolean sCheckFailed;

    private PrivacyHelper() {
    }

    /**
     * Throws when the page cannot host the dialog, so the caller can report the failed check.
     */
    public static void showPrivacyDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            throw new IllegalStateException("privacy dialog needs a FragmentActivity: " + activity);
        }
        PolicyDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * The prompt could not be shown. Consent stays not given; the failure is kept so it can be
     * checked later.
     */
    public static void onPrivacyCheckFailed() {
        sCheckFailed = true;
        Log.w("PrivacyHelper", "privacy dialog could not be shown");
    }

    public static boolean isPrivacyCheckFailed() {
        return sCheckFailed;
    }
}
