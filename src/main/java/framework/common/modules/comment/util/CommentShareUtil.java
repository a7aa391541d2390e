package framework.common.modules.comment.util;

import android.app.Activity;

import com.quanoto.base.util.ActivityUtils;

/**
 * Whether the "choose a picture" message of the comment share panel may open the picker on this
 * screen: only a live screen at the top of the stack answers it, so one message opens one picker.
 */
public class CommentShareUtil {

    public static boolean canPickImage(Activity activity, int from) {
        return activity != null && ActivityUtils.isActivityAlive(activity) && ActivityUtils.isTopActivity(activity);
    }
}
