package app.main.modules.home.helper;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * How far the home list has scrolled from its top, in px. While the first row is on screen the
 * distance is read from its top edge; further down the list, each scroll step is added.
 */
public class HomeScrollState {

    public int offset;

    public void onScrolled(RecyclerView.LayoutManager layoutManager, int dx, int dy) {
        if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() == 0) {
            View first = layoutManager.findViewByPosition(0);
            if (first != null) {
                offset = Math.max(0, -first.getTop());
                return;
            }
        }
        offset = Math.max(0, offset + dy);
    }
}
