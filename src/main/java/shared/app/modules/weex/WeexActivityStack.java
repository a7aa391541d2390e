package shared.app.modules.weex;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import account.ServiceRegistry;
import app.bridge.events.WebViewEngine;
import app.util.ActivityStack;
import shared.common.feature.weex.WeexPage;

/** The Weex and web container pages in the app's page stack, oldest first. */
public final class WeexActivityStack {

    private WeexActivityStack() {
    }

    public static List<Activity> getAllActivities() {
        List<Activity> pages = new ArrayList<>();
        WebViewEngine engine = ServiceRegistry.getService(WebViewEngine.class);
        for (Activity activity : new ArrayList<>(ActivityStack.getActivities())) {
            if (activity instanceof WeexPage || engine.isWebViewActivity(activity)) {
                pages.add(activity);
            }
        }
        return pages;
    }

    /** The Weex and web container pages opened after this one. */
    public static List<Activity> getActivitiesAbove(Activity page) {
        List<Activity> pages = getAllActivities();
        int index = pages.indexOf(page);
        return index < 0 ? new ArrayList<Activity>() : new ArrayList<>(pages.subList(index + 1, pages.size()));
    }
}
