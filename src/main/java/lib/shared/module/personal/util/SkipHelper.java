package lib.shared.module.personal.util;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.track.BaseAction;

import java.util.List;

/**
 * Opens the brand dynamic page with the given brand ids on top, carrying the skip action for the
 * page-jump tracking (as the brand focus page does).
 */
public final class SkipHelper {

    private SkipHelper() {
    }

    /**
     * @param topIds ids joined by commas, so [3, 7] becomes "3,7"; an empty or null list sends null
     * @param action the skip action passed on to the opened page, may be null
     */
    public static void skip(Context context, List<Integer> topIds, BaseAction action) {
        if (context == null) {
            return;
        }
        RouterBuilder request = Router.with(context).page("brandDynamicPage");
        request.putExtra("key_top_id_list", topIds != null && !topIds.isEmpty() ? TextUtils.join(",", topIds) : null);
        if (action != null) {
            request.putExtra("com_quanoto_modules_track_skip_action", action);
        }
        request.start();
    }
}
