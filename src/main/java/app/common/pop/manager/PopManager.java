package app.common.pop.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.evnelor.model.PopConfigItem;

/**
 * The rules for showing a pop layer (the page is alive, the configured time window holds and the
 * configured times are not used up) and taking a closed one off its page.
 */
public class PopManager {

    private static final PopManager INSTANCE = new PopManager();

    public static PopManager getInstance() {
        return INSTANCE;
    }

    public boolean canShow(Activity activity, PopConfigItem item) {
        if (activity == null || activity.isFinishing() || item == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long start = item.getStartTimeStamp();
        Long end = item.getEndTimeStamp();
        if (start != null && start > 0 && now < start) {
            return false;
        }
        if (end != null && end > 0 && now > end) {
            return false;
        }
        Integer rest = item.getRestTimes();
        return rest == null || rest > 0;
    }

    /** One of the item's times is used. */
    public void onPopShown(PopConfigItem item) {
        Integer rest = item.getRestTimes();
        if (rest != null && rest > 0) {
            item.setRestTimes(rest - 1);
        }
    }

    public void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
