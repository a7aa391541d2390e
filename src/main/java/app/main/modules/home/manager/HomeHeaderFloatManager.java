package app.main.modules.home.manager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

/**
 * The Tangram home's sticky header: once the list has scrolled past the first cell of a sticky
 * card ("container-sticky"), a copy of that cell floats at the top of the page (in the float host);
 * scrolled back above it, the copy goes.
 */
public class HomeHeaderFloatManager {

    static final String STICKY_CARD = "container-sticky";

    private final Context context;
    private final FrameLayout floatHost;
    private BaseCell floating;

    public HomeHeaderFloatManager(Context context, FrameLayout floatHost) {
        this.context = context;
        this.floatHost = floatHost;
    }

    public void update(RecyclerView.LayoutManager layoutManager, List<BaseCell> cells) {
        if (floatHost == null) {
            return;
        }
        BaseCell sticky = null;
        if (cells != null) {
            for (BaseCell cell : cells) {
                if (cell.parent != null && STICKY_CARD.equals(cell.parent.extras.optString("type"))) {
                    sticky = cell;
                    break;
                }
            }
        }
        int first = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : -1;
        if (sticky == null || first <= sticky.position) {
            floating = null;
            floatHost.removeAllViews();
            floatHost.setVisibility(View.GONE);
            return;
        }
        if (floating != sticky) {
            floating = sticky;
            floatHost.removeAllViews();
            TextView copy = new TextView(context);
            copy.setText(sticky.stringType);
            floatHost.addView(copy);
        }
        floatHost.setVisibility(View.VISIBLE);
    }
}
