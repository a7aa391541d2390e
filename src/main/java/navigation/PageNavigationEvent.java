package navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanoto.onelink.utils.OneLinkTracker;

import app.context.ActivityTracker2;

/**
 * Watches the page that a dispatched OneLink opens: the first page created after the dispatch is
 * reported as the landing page (created, then rendered on its first resume); after that the
 * watcher removes itself.
 */
public class PageNavigationEvent implements ActivityTracker2.ActivityCallback {

    public final String identity;
    public final String uuid;
    public final String targetUrl;
    public final Intent intent;
    public final long timestamp;
    public final PageSession pageSession;

    /** The landing page once created; only its events are reported. */
    private Activity landing;

    public PageNavigationEvent(String identity, String uuid, String targetUrl, Intent intent,
                               long timestamp, PageSession pageSession) {
        this.identity = identity;
        this.uuid = uuid;
        this.targetUrl = targetUrl;
        this.intent = intent;
        this.timestamp = timestamp;
        this.pageSession = pageSession;
    }

    private String getPayload() {
        return pageSession != null ? pageSession.getPayload() : (intent == null ? null : intent.getDataString());
    }

    @Override
    public void onCreated(Activity activity, Bundle savedInstanceState) {
        if (landing == null && activity != null) {
            landing = activity;
            OneLinkTracker.reportLandingCreate(activity, uuid, identity, targetUrl, getPayload(), timestamp);
        }
    }

    @Override
    public void onStarted(Activity activity) {
    }

    @Override
    public void onResumed(Activity activity) {
        if (landing != null && activity == landing) {
            OneLinkTracker.reportLandingRender(activity, uuid, identity, targetUrl, getPayload(), timestamp);
            landing = null;
            ActivityTracker2.getInstance().removeCallback(this);
        }
    }

    @Override
    public void onPaused(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
    }

    @Override
    public void onDestroyed(Activity activity) {
        // The landing page went away before it showed: nothing left to watch.
        if (landing != null && activity == landing) {
            landing = null;
            ActivityTracker2.getInstance().removeCallback(this);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onForeground(Activity activity) {
    }

    @Override
    public void onBackground(Activity activity) {
    }
}
