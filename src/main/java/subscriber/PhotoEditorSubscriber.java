/*
 * Handles "klPhotoEditor" events by routing to the path in the event's "url" field, through a
 * router made for the event's context.
 */
package subscriber;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import router.RouterInitializer;

/**
 * Opens the photo editor page the event names ("url"); without a url nothing happens.
 */
public final class PhotoEditorSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klPhotoEditor";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        // This returns before the router is built, which needs the event's context.
        if (data == null || event == null) {
            return;
        }
        String url = data.getString("url");
        // A missing or empty url does nothing.
        if (!TextUtils.isEmpty(url)) {
            RouterInitializer.createRouter(event.getContext()).withPathParams(url).start();
        }
    }
}
