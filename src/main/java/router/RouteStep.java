package router;

import android.content.Context;
import android.content.Intent;

/**
 * description : 路由表解析出的一步跳转：打开目标页面的Intent
 */
public class RouteStep {

    public final Context context;
    public final Intent intent;

    public RouteStep(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /**
     * The page class this step opens, or null when the route table matched no page.
     */
    public String getTargetName() {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * True when both steps open the same page class.
     */
    public static boolean isSameTarget(RouteStep first, RouteStep second) {
        if (first == null || second == null) {
            return false;
        }
        String name = first.getTargetName();
        return name != null && name.equals(second.getTargetName());
    }
}
