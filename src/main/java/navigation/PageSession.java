package navigation;

import android.content.Intent;

import com.quanoto.onelink.page.PageEventListener;
import com.quanoto.onelink.page.PageLifecycleListener;
import com.quanoto.onelink.utils.OneLinkTracker;

import java.util.Map;

/**
 * One OneLink visit: the web pages opened for it report their start, finish, redirect and first
 * paint as OneLink page events, with the time since the link was dispatched.
 */
public class PageSession implements PageLifecycleListener, PageEventListener {

    /** The OneLink identity, e.g. "outlink". */
    public final String identity;
    /** The track id that dispatch appended to the target url as its onelink parameter. */
    public final String uuid;
    public final Intent intent;
    /** uptime when the link was dispatched. */
    public final long startTime;

    public PageSession(String identity, String uuid, Intent intent, long startTime) {
        this.identity = identity;
        this.uuid = uuid;
        this.intent = intent;
        this.startTime = startTime;
    }

    /**
     * The incoming link the session came from, sent as the events' payload; null without one.
     */
    public String getPayload() {
        return intent == null ? null : intent.getDataString();
    }

    /**
     * A page belongs to the session when its url carries the session's track id.
     */
    public boolean matches(String url) {
        return uuid != null && url != null && url.contains(uuid);
    }

    @Override
    public void onPageStarted(String containerId, String url, Map<String, String> extend) {
        if (matches(url)) {
            OneLinkTracker.reportPageStarted(identity, uuid, containerId, url, getPayload(), extend, startTime);
        }
    }

    @Override
    public void onPageFinished(String containerId, String url, Map<String, String> extend) {
        if (matches(url)) {
            OneLinkTracker.reportPageFinished(identity, uuid, containerId, url, getPayload(), extend, startTime);
        }
    }

    @Override
    public void onPageRedirected(String containerId, String url, String target, Map<String, String> extend) {
        if (matches(url)) {
            OneLinkTracker.reportPageRedirected(identity, uuid, containerId, url, target, getPayload(), extend, startTime);
        }
    }

    @Override
    public void onFirstScreenPaint(String containerId, String url, Map<String, String> extend) {
        if (matches(url)) {
            OneLinkTracker.reportPageFsp(identity, uuid, containerId, url, getPayload(), extend, startTime);
        }
    }
}
