package tracking;

import com.quanoto.onelink.page.OneLinkCallback;
import com.quanoto.onelink.utils.OneLinkTracker;

import java.util.Map;

/**
 * The OneLink callback that H5PageTracker installs by default: each OneLink page jump with its
 * performance data goes out as a "page_performance" OneLink event.
 */
public class DefaultOneLinkCallback implements OneLinkCallback {

    @Override
    public void onOneLinkJump(String onelink, String uuid, String containerId, String identity, String data, Map<String, String> extend) {
        // The page's url is the event's url, the container its page, the performance data its payload.
        OneLinkTracker.reportPagePerformance(onelink, uuid, containerId, identity, data, extend);
    }
}
