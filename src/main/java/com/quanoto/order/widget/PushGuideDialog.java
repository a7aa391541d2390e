/*
 * Decides whether to prompt the user to turn on notifications, and either shows the prompt or runs
 * a fallback Runnable. The constructor calls tryShow at once, and the runnable runs only when no
 * dialog was shown; if the dialog appears, the runnable is not run at all, not even after it
 * closes. Counters in PreferenceUtils act as shared state: the cancel button increments the close
 * and skip counters, and shouldShowDialog reads both and also increments the skip counter on
 * skipped calls. The confirm button leads to openSettings, which picks an in-app page, a
 * configured URL or the system notification settings.
 */
package com.quanoto.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.quanoto.pay.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.util.PushUtils;
import app.util.PreferenceUtils;
import app.notify.NotificationHelper;

import router.RouterInitializer;

import app.dialog.PlainDialog;
import app.dialog.DialogFactory;

/**
 * Prompts the user to enable notifications. Whether it appears is gated by counters kept in
 * PreferenceUtils.
 */
public class PushGuideDialog {
    public String message;
    public String source;

    /**
     * The constructor calls tryShow before returning, so callers can set this field only for later
     * calls to tryShow or openSettings.
     */
    public boolean forceShow = false;

    public PushGuideDialog(BaseActivity activity, String source, Runnable runnable, String message) {
        this.source = source;
        this.message = message;
        if (!tryShow(activity)) {
            runnable.run();
        }
    }

    /**
     * Contexts that are not a BaseActivity skip the prompt and run the runnable right away; source
     * is passed as an empty string.
     */
    public static void show(Context context, String message, Runnable runnable) {
        if (!(context instanceof BaseActivity)) {
            runnable.run();
            return;
        }
        new PushGuideDialog((BaseActivity) context, "", runnable, message);
    }

    public final void openSettings(Context context) {
        // With forceShow set, this goes to the in-app push settings page whatever the system
        // permission state is.
        if (forceShow) {
            RouterInitializer.createRouter(context)
                    .page("pushMsgSettingsPage")
                    .start();
            return;
        }
        // If notifications are already on, there is no settings screen to open.
        if (PushUtils.isNotificationEnabled()) {
            return;
        }
        // An optional configured URL replaces the system settings screen; with no stored value the
        // default null is empty, so the system settings open.
        String urlConfig = PreferenceUtils.getString("com.quanoto.modules.OrderUrge_dialog_go_system_url", null);
        if (forceShow || TextUtils.isEmpty(urlConfig)) {
            NotificationHelper.openNotificationSettings(context);
        } else {
            RouterInitializer.createRouter(context).url(urlConfig).start();
        }
    }

    /**
     * Reading has a side effect, because skipped calls increment the skip counter. Example: close
     * limit 2 and close count 3 hides the dialog for good, while a negative limit turns that cap
     * off. With skip limit 3 and skip count 1, calls move the count to 2, then 3, then show at 3,
     * since 3 % 3 == 0. A skip limit of 0 (the default) never shows and also avoids a modulo by
     * zero.
     */
    public final boolean shouldShowDialog() {
        // Stop showing once the dialog has been closed more often than allowed
        int limit = PreferenceUtils.getInt("com.kaoka.modules.OrderUrge_dialog_close_limit", 0);
        int count = PreferenceUtils.getInt("com.kaoka.modules.OrderUrge_dialog_close_count", 0);
        if (limit >= 0 && limit < count) {
            return false;
        }
        int notShowLimit = PreferenceUtils.getInt("com.kaoka.modules.OrderUrge_dialog_not_show_limit", 0);
        if (notShowLimit == 0) {
            return false;
        }
        // Show only when the skip counter is a multiple of the limit; otherwise count this skip
        int notShowCount = PreferenceUtils.getInt("com.kaoka.modules.OrderUrge_dialog_not_show_count", 0);
        if (notShowCount % notShowLimit == 0) {
            return true;
        } else {
            PreferenceUtils.putInt("com.kaoka.modules.OrderUrge_dialog_not_show_count", notShowCount + 1);
            return false;
        }
    }

    public final void showDialog(final FragmentActivity activity) {
        // The layout is inflated with no parent, so the dialog decides how it is placed.
        View dialogView = LayoutInflater.from(activity).inflate(com.quanoto.R.layout.push_guide_dialog, null, false);
        final PlainDialog dialog = DialogFactory.getInstance().createViewDialog(activity, dialogView);
        TextView content = dialogView.findViewById(com.quanoto.R.id.content_5);
        content.setText(message);
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both counters are read, incremented and written back, which feeds the close cap
                // and the skip cycle in shouldShowDialog.
                PreferenceUtils.putInt("com.kaoka.modules.OrderUrge_dialog_close_count", PreferenceUtils.getInt("com.kaoka.modules.OrderUrge_dialog_close_count", 0) + 1);
                PreferenceUtils.putInt("com.kaoka.modules.OrderUrge_dialog_not_show_count", PreferenceUtils.getInt("com.kaoka.modules.OrderUrge_dialog_not_show_count", 0) + 1);
                dialog.dismiss();
                TrackHelper.trackAction(activity, new UTClickAction().startBuild()
                        .buildActionType("点击")
                        .buildUTBlock("guide_to_open_push_popup")
                        .builderUTPosition("cancel")
                        .commit());
            }
        });
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming changes no counter, so only cancels count toward the close limit.
                dialog.dismiss();
                openSettings(activity);
                TrackHelper.trackAction(activity, new UTClickAction().startBuild()
                        .buildActionType("点击")
                        .buildUTBlock("guide_to_open_push_popup")
                        .builderUTPosition("ok")
                        .commit());
            }
        });
        // The close image button is hidden, and setCancelableOutside(false) keeps outside touches
        // from dismissing the dialog.
        dialog.imageButton.setVisibility(View.GONE);
        dialog.setCancelableOutside(false);
        dialog.show();
    }

    /**
     * Returns true only when the dialog was shown. Enabled notifications end the check early
     * unless forceShow is set, and shouldShowDialog may increment the skip counter.
     */
    public boolean tryShow(BaseActivity activity) {
        if (PushUtils.isNotificationEnabled() && !forceShow) {
            return false;
        }
        if (!shouldShowDialog()) {
            return false;
        }
        showDialog(activity);
        return true;
    }

}
