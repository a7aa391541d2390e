package subscriber;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

/**
 * Redraws the whole container from its current data, then calls the event's "trigger" area, if
 * any.
 */
public final class CustomRefreshSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klCustomRefresh";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        mInstance.refreshCurrentContainer();
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data != null && data.getString("trigger") != null) {
            callNextEvent(data.getString("trigger"), null);
        }
    }
}
