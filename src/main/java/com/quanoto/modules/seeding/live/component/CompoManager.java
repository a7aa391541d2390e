package com.quanoto.modules.seeding.live.component;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.StringUtils;

import lib.common.app.seeding.live.compo.LiveCompoRegistry;

/**
 * Opens the live room's interaction component container (a web page, LiveComponentView, laid over
 * the room, keyed in its parent view) and hands it the components to show. The container stays
 * hidden until its page says it is ready (then the callback hears compoOpenSucc); without network
 * it answers compoOpenError at once. Hiding destroys the container and removes it.
 */
public final class CompoManager {

    public static final String CONTAINER_KEY = "liveCompoContainer";
    public static final String COMPONENT_KEY = "liveCompo";

    public static final int ERROR_NO_CONTAINER = 1;

    private static final CompoManager INSTANCE = new CompoManager();

    private CompoManager() {
    }

    public static CompoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads page url as the container containerKey of parent (in place of one it already holds);
     * the callback hears whether it opened.
     */
    public void loadCompo(ViewGroup parent, String url, String containerKey, CompoCallback callback) {
        if (callback == null) {
            return;
        }
        if (parent == null || StringUtils.isBlank(url)) {
            callback.compoOpenError(ERROR_NO_CONTAINER, null);
            return;
        }
        hideCompo(parent, containerKey);
        LiveComponentView container = new LiveComponentView(parent.getContext(), callback);
        container.setTag(containerKey);
        parent.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LiveCompoRegistry.getInstance().register(container);
        container.init(url);
    }

    /**
     * Hands data (its componentList and safe areas) to component componentKey of an open
     * container: the page hears it as the event componentKey.
     */
    public void showCompoWithData(ViewGroup parent, String containerKey, String componentKey, JSONObject data) {
        View container = find(parent, containerKey);
        if (container instanceof LiveComponentView) {
            ((LiveComponentView) container).trigger(componentKey, data);
        }
    }

    public void hideCompo(ViewGroup parent, String containerKey) {
        View container = find(parent, containerKey);
        if (container != null) {
            if (container instanceof LiveComponentView) {
                LiveCompoRegistry.getInstance().unregister((LiveComponentView) container);
                ((LiveComponentView) container).onDestroy();
            }
            parent.removeView(container);
        }
    }

    public boolean isShowing(ViewGroup parent, String containerKey) {
        View container = find(parent, containerKey);
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    private static View find(ViewGroup parent, String containerKey) {
        return parent == null ? null : parent.findViewWithTag(containerKey);
    }
}
