package shared.app.modules.seeding.comment;

import android.view.View;

import com.quanoto.base.util.ActivityUtils;

/**
 * Whether a comment may be opened from a view: only while the view's page is alive.
 */
public final class CommentHelper {

    private CommentHelper() {
    }

    public static boolean canComment(View view) {
        return view != null && ActivityUtils.isActivityAlive(view.getContext());
    }
}
