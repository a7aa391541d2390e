/*
 * An event subscriber of container type klCommon that reads its IDM event's fields and calls the
 * next event named by "trigger", passing on the "params" object.
 */
package event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

/**
 * A relay: calls the area named by the event's "trigger", passing its "params" on.
 */
public final class CommonEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klCommon";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        // Without fields or a trigger nothing happens; when params is missing it is passed on as
        // null.
        if (data == null || data.getString("trigger") == null) {
            return;
        }
        JSONObject params = data.getJSONObject("params");
        callNextEvent(data.getString("trigger"), params);
    }
}
