/*
 * Shows a message as a heads-up banner in a popup window at the top of the screen, and showAt
 * offsets it below the status bar. The constructor builds a HeadsUpView from the message and wires
 * its click, shown and dismissed callbacks to tracking, exposure reporting and activity launch,
 * then registers on the default EventBus. showAtLocation displays the popup and starts the view's
 * 5000 ms animated show. dismiss unregisters from the bus and tears down both the view and the
 * popup. A DismissEvent naming the activity that created the popup also dismisses it.
 */
package com.quanoto.modules.agoo.headsup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanoto.modules.agoo.AgooIntents;
import com.quanoto.modules.agoo.AgooMessageHandler;
import com.quanoto.modules.agoo.AgooTracker;
import com.quanoto.modules.agoo.model.AgooMessage;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;
import com.quanoto.modules.event.DismissEvent;

import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.log.KLog;

public class HeadsUpPopupWindow extends BaseWhiteBgPopupWindow {

    /**
     * Held weakly so the popup does not keep the host activity reachable; it is only compared
     * against a DismissEvent's activity.
     */
    public final WeakReference<Context> activityRef;
    public final HeadsUpView headsUpView;
    public final AgooMessage message;

    public HeadsUpPopupWindow(
            @NonNull Activity activity,
            @NonNull AgooMessage message) {
        super();
        this.activityRef = new WeakReference<Context>(activity);
        this.message = message;
        this.headsUpView = createHeadsUpView(activity.getApplicationContext(), message);
        setContentView(headsUpView.container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(false);
        // Unregistered by dismiss and by each show path that bails out or fails, so a popup that
        // will never appear stops receiving events.
        registerEventBus();
    }

    public final HeadsUpView createHeadsUpView(
            @NonNull Context context,
            @NonNull AgooMessage message) {
        HeadsUpModel model = new HeadsUpModel();
        model.setTemplateType(HeadsUpModel.TemplateType.TEMPLATE_TYPE_SYSTEM);
        model.setTitle(message.getBody().getTitle());
        model.setContent(message.getBody().getText());
        model.setImage(message.getBody().getImg());
        Context applicationContext = context.getApplicationContext();
        HeadsUpView headsUpView = new HeadsUpView(context);
        headsUpView.setOnClickListener(view -> onContentClick(context, message, view));
        // HeadsUpView calls hideListener each time the banner has finished appearing and its
        // auto-dismiss timer is about to start, so that moment is counted as an exposure.
        headsUpView.hideListener = () -> trackExposure(context, message, applicationContext);
        headsUpView.dismissListener = (view, reason) -> onViewDismissed(context, message, view, reason);
        headsUpView.bind(model);
        return headsUpView;
    }

    /**
     * Dismisses the banner before tracking the click and launching the message's target; a launch
     * failure is only logged through logLaunchError.
     */
    private void onContentClick(
            @NonNull Context context,
            @NonNull AgooMessage message,
            @NonNull View view) {
        dismiss();
        AgooTracker.trackMessageEvent(context, "heads_up_click", message, null);
        AgooIntents.launchActivity(context, message, true,
                () -> logLaunchError());
    }

    public static void logLaunchError() {
        KLog.warn("KLMSG", "HeadsUpPopupWindow",
                "headsup launch error, ignore it");
    }

    public static void trackExposure(
            @NonNull Context context,
            @NonNull AgooMessage message,
            @NonNull Context applicationContext) {
        AgooTracker.trackMessageEvent(context, "heads_up_exposure", message, null);
        AgooMessageHandler.reportExposure(applicationContext, message, true);
    }

    /**
     * Maps the view's reason code to a tracking label, e.g. REASON_DISMISS_SWIPE (101) gives
     * dismiss_type=swipe, and any code outside the three constants gives unknown.
     */
    private void onViewDismissed(
            @NonNull Context context,
            @NonNull AgooMessage message,
            @NonNull View view,
            int reason) {
        Map<String, String> params = new HashMap<>();
        String dismissed;
        if (reason == HeadsUpView.REASON_DISMISS_TIMEOUT) {
            dismissed = "timeout";
        } else if (reason == HeadsUpView.REASON_DISMISS_SWIPE) {
            dismissed = "swipe";
        } else if (reason == HeadsUpView.REASON_DISMISS_PROGRAM) {
            dismissed = "program";
        } else {
            dismissed = "unknown";
        }
        params.put("dismiss_type", dismissed);
        AgooTracker.trackMessageEvent(context, "heads_up_dismiss", message, params);
        dismiss();
    }

    /**
     * Unregisters first so that it still happens if tearing down the view or the popup throws;
     * such errors are printed and swallowed.
     */
    @Override
    public void dismiss() {
        unregisterEventBus();
        try {
            if (headsUpView != null) {
                // No animation and no listener call: the popup is going away at once, and
                // notifying the listener would loop back into onViewDismissed.
                headsUpView.dismiss(false, false);
            }
            super.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread; it dismisses only when the event's activity is the
     * same instance that created this popup.
     */
    public void onEventMainThread(@NonNull DismissEvent event) {
        Context finishActivity = event.getFinishActivity();
        if (activityRef != null && finishActivity == activityRef.get()) {
            dismiss();
        }
    }

    /**
     * Places the popup at the top of the anchor's window, pushed down by the status bar height;
     * gives up and unregisters if there is no context or the activity is no longer alive.
     */
    public void showAt(@NonNull View anchorView) {
        @Nullable Context context = anchorView.getContext();
        if (context == null) {
            unregisterEventBus();
            return;
        }
        int y;
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (!ActivityStack.isActivityAlive(activity)) {
                unregisterEventBus();
                return;
            }
            y = DensityUtils.getStatusBarHeight(activity);
        } else {
            // Non-activity contexts take the offset from StatusBarUtils.
            y = getStatusBarHeight(context);
        }

        showAtLocation(anchorView, Gravity.TOP, 0, y);
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /**
     * Repeats showAt's context and liveness checks because it can be called directly. Once the
     * popup is up, the view slides in and auto-dismisses after 5000 ms; any failure while showing
     * is printed and the bus registration dropped.
     */
    @Override
    public void showAtLocation(
            @NonNull View anchorView,
            int gravity, int x, int y) {
        @Nullable Context context = anchorView.getContext();
        if (context == null) {
            unregisterEventBus();
            return;
        }

        if ((context instanceof Activity)) {
            if (!ActivityStack.isActivityAlive((Activity) context)) {
                unregisterEventBus();
                return;
            }
        }
        try {
            super.showAtLocation(anchorView, gravity, x, y);
            if (headsUpView != null) {
                headsUpView.show(5000, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            unregisterEventBus();
        }
    }
}
