/*
 * Opens a page through the app router using the event's "url" field and the event's context.
 */
package event;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import router.RouterInitializer;

/**
 * Opens the agreement page ("url") that a card links to.
 */
public final class ProtocolEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klProtocol";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null || event == null) {
            return;
        }
        String url = data.getString("url");
        // An empty or missing url does nothing; otherwise the url is given to the router as path
        // params and the route starts immediately.
        if (!TextUtils.isEmpty(url)) {
            RouterInitializer.createRouter(event.getContext()).withPathParams(url).start();
        }
    }
}
