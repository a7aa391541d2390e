package app.main.modules.home.manager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The quick-locate button's target: the row of the home list it brings to the top (-1: none).
 */
public class HomeQuickLocateHelper {

    private static final HomeQuickLocateHelper INSTANCE = new HomeQuickLocateHelper();

    private int target = -1;

    public static HomeQuickLocateHelper getInstance() {
        return INSTANCE;
    }

    public void setTarget(int position) {
        target = position;
    }

    /** Puts the target row at the top of the list; without a target, nothing moves. */
    public void locate(RecyclerView recyclerView) {
        if (recyclerView == null || target < 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(target, 0);
        } else {
            recyclerView.scrollToPosition(target);
        }
    }
}
