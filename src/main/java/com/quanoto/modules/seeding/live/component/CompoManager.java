package com.quanoto.modules.seeding.live.component;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.StringUtils;

/**
 * Opens the live room's interaction component container (a web page laid over the room, keyed in
 * its parent view) and hands it the components to show. The web container of these pages is not in
 * this build, so a container never opens: loading answers compoOpenError at once and nothing is
 * ever showing; hiding removes a container the parent still holds under its key.
 */
public final class CompoManager {

    public static final String CONTAINER_KEY = "liveCompoContainer";
    public static final String COMPONENT_KEY = "liveCompo";

    public static final int ERROR_NO_CONTAINER = 1;
    static final String TIP_NO_CONTAINER = "互动组件暂不可用";

    private static final CompoManager INSTANCE = new CompoManager();

    private CompoManager() {
    }

    public static CompoManager getInstance() {
        return INSTANCE;
    }

    /** Loads page url as the container containerKey of parent; the callback hears whether it opened. */
    public void loadCompo(ViewGroup parent, String url, String containerKey, CompoCallback callback) {
        if (callback == null) {
            return;
        }
        if (parent == null || StringUtils.isBlank(url)) {
            callback.compoOpenError(ERROR_NO_CONTAINER, null);
            return;
        }
        callback.compoOpenError(ERROR_NO_CONTAINER, TIP_NO_CONTAINER);
    }

    /** Hands data (its componentList and safe areas) to component componentKey of an open container. */
    public void showCompoWithData(ViewGroup parent, String containerKey, String componentKey, JSONObject data) {
        // No container ever opens here, so there is none to hand the data to.
    }

    public void hideCompo(ViewGroup parent, String containerKey) {
        View container = find(parent, containerKey);
        if (container != null) {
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
