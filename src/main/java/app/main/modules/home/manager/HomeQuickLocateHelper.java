package app.main.modules.home.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackDispatcher;

/**
 * The quick-locate button's target: the row of the home list it brings to the top (-1: none). It is
 * also the feed manager of the home's C-section, shared by its tab strip and its content.
 */
public class HomeQuickLocateHelper extends RecFeedManager2 {

    private static final HomeQuickLocateHelper INSTANCE = new HomeQuickLocateHelper();

    private int target = -1;

    public static HomeQuickLocateHelper getInstance() {
        return INSTANCE;
    }

    public void setTarget(int position) {
        target = position;
    }

    /** The button was used (back to the top): the click is tracked. */
    public static void onQuickLocateClicked(Context context) {
        TrackDispatcher.track(context, new ClickAction().startBuild().buildID("tab1-推荐")
                .buildZone("快速定位").buildActionType("点击").commit());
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
