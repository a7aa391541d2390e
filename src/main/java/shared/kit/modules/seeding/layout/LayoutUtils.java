package shared.kit.modules.seeding.layout;

import android.view.View;

import com.bradelor.title.TitleLayout;

/** Sizes of a page's parts as the community pages lay them out. */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * The title bar's height: the laid-out or asked-for height of the given title view, else the
     * title layout's default height.
     */
    public static int getTitleBarHeight(View titleLayout) {
        if (titleLayout != null) {
            if (titleLayout.getHeight() > 0) {
                return titleLayout.getHeight();
            }
            if (titleLayout.getLayoutParams() != null && titleLayout.getLayoutParams().height > 0) {
                return titleLayout.getLayoutParams().height;
            }
        }
        return TitleLayout.DEFAULT_HEIGHT;
    }
}
