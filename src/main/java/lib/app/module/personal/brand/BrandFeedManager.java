package lib.app.module.personal.brand;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.personalcenter.brandflow.BrandFeedContentWidgetV2;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedDXModel;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedTitleModel;
import com.quanoto.modules.personalcenter.brandflow.BrandFlowDataManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The personal page's one brand feed: its data manager, the list widget showing it, the sticky
 * title's text and tabs, and the height the list may take below the title bar.
 */
public class BrandFeedManager {

    private static final BrandFeedManager INSTANCE = new BrandFeedManager();

    public final BrandFlowDataManager dataManager = new BrandFlowDataManager();
    /** Height in pixels the brand list may take; the page sets it from the window and title bar. */
    public int maxHeight;
    public String brandTitle = dataManager.title;
    public List<BrandFeedTitleModel> brandIcon = dataManager.titleList;

    private WeakReference<BrandFeedContentWidgetV2> contentWidget;

    public static BrandFeedManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the feed in this widget from now on: the data manager's results go to it.
     */
    public void bind(final BrandFeedContentWidgetV2 widget) {
        contentWidget = new WeakReference<>(widget);
        final WeakReference<BrandFeedContentWidgetV2> widgetRef = contentWidget;
        widget.bindDataManager(dataManager);
        dataManager.listener = new BrandFlowDataManager.DataListener() {
            @Override
            public void showLoading() {
                BrandFeedContentWidgetV2 w = widgetRef.get();
                if (w != null) {
                    w.showLoading();
                }
            }

            @Override
            public void onDataLoaded(List<BrandFeedDXModel> newDataList, boolean clear, boolean finish, boolean scrollToTop) {
                BrandFeedContentWidgetV2 w = widgetRef.get();
                if (w != null) {
                    w.loadDataSuccess(newDataList, clear, finish, scrollToTop);
                }
            }

            @Override
            public void onError(int errorCode, boolean clear) {
                BrandFeedContentWidgetV2 w = widgetRef.get();
                if (w != null) {
                    w.loadDataFail(errorCode, clear);
                }
            }
        };
    }

    /**
     * The type of the selected tab, or the type the feed is loaded with when no tab is selected.
     */
    public int getTitleText() {
        if (brandIcon != null) {
            for (BrandFeedTitleModel model : brandIcon) {
                if (model != null && model.selected) {
                    return model.type;
                }
            }
        }
        return dataManager.param.tabType;
    }

    /**
     * Loads the feed again from its first page; the list scrolls back to the top when it arrives.
     */
    public void refresh() {
        dataManager.param.pageNo = 1;
        dataManager.param.cursor = null;
        dataManager.finished = false;
        dataManager.dataList.clear();
        dataManager.fetchData(true);
    }

    /**
     * Brings the list back to its top, as it is when the page's own list scrolls above it again.
     */
    public void reset() {
        BrandFeedContentWidgetV2 widget = contentWidget != null ? contentWidget.get() : null;
        if (widget == null) {
            return;
        }
        RecyclerView list = widget.getRecyclerView();
        if (list != null) {
            list.scrollToPosition(0);
        }
    }
}
