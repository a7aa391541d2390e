/*
 * Inserts a real-time recommendation into a feed after the user returns from a page opened from
 * it. handleRoute reads the clicked position and goods id, records an exposure key and starts a
 * load. The loader's listener keeps the result in pendingItem, and onActivityResult inserts it two
 * rows past that position, then clears both. While disabled, results and activity returns are
 * ignored.
 */
package app.home.section;

import android.content.Intent;

import app.activity2.ActivityResultListener;
import app.ui.corner.ListItem;
import com.quanoto.modules.main.csection.container.RecFeedAdapter;
import com.quanoto.modules.main.manager.RecFeedManager2;
import feed.RealTimeRecommendApi;
import util.holder.InfoMapHolder;

public class PageSection implements ActivityResultListener {

    /**
     * Shared by all sections. A value of zero or less makes handleRoute do nothing, which also
     * keeps the bucket division from failing.
     */
    public static int bucketSize = 10;

    public final RecFeedAdapter container;
    public final int sectionIndex;
    public RealTimeRecommendApi loader;
    public RecFeedManager2 exposureRecord;
    public boolean enabled = true;
    public RealTimeRecommendApi.RealTimeListener listener = new RealTimeRecommendApi.RealTimeListener() {
        @Override
        public void onRecommendLoaded(ListItem item) {
            if (!enabled) {
                return;
            }

            pendingItem = item;
        }

        @Override
        public void onRecommendFailed(int code, String msg) {
            if (!enabled) {
                return;
            }

            reset();
        }
    };
    public int action;
    public ListItem pendingItem;

    public PageSection(int portIndex, RecFeedAdapter container, RecFeedManager2 exposureRecord) {
        this.container = container;
        this.sectionIndex = portIndex;
        this.exposureRecord = exposureRecord;
        this.loader = new RealTimeRecommendApi(listener);
    }

    public void reset() {
        action = -1;
        pendingItem = null;
    }

    public void handleRoute(InfoMapHolder holder) {
        if (holder == null || bucketSize <= 0) {
            return;
        }

        String goodsId = holder.infoMap.get("goodsId");
        String actionStr = holder.infoMap.get("action");

        action = -1;
        // A missing or non-numeric action leaves -1, so the method stops below.
        try {
            action = Integer.parseInt(actionStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (action < 0) {
            return;
        }

        // Positions are grouped into buckets per section. Section 2 with action 23 gives key
        // "2-2", shared by actions 20 to 29, so only the first of them loads. The key is stored
        // before the load, so a failed load is not retried for that bucket.
        String key = sectionIndex + "-" + (action / bucketSize);
        if (exposureRecord.containsSelectedKey(key)) {
            return;
        }

        exposureRecord.addSelectedKey(key);

        if (action >= 0) {
            loader.loadRealTimeRecommend(goodsId);
        }
    }

    public void setEnabled(boolean isAdded) {
        enabled = isAdded;

        if (!isAdded) {
            reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!enabled) {
            return;
        }

        ListItem item = pendingItem;
        int action = this.action;
        if (action >= 0 && item != null) {
            container.insertFeed(action + 2, item);
        }

        reset();
    }

    public void suspend() {
        setEnabled(false);
    }

}
