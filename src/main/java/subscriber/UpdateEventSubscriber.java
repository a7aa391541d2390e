package subscriber;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

/**
 * Merges the event's "data" into the fields of the component that sent it and redraws the
 * container, so the card shows the new values.
 */
public final class UpdateEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klUpdate";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null || mComponent == null || mComponent.getFields() == null) {
            return;
        }
        JSONObject update = data.getJSONObject("data");
        if (update == null || update.isEmpty()) {
            return;
        }
        mComponent.getFields().putAll(update);
        mInstance.refreshCurrentContainer();
    }
}
