package event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

/**
 * Sets the state of the component that sent the event: "state" is written into the component's
 * fields, the container is redrawn, and the area named "state_" + state is called next.
 */
public final class StateEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klState";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null || data.getString("state") == null) {
            return;
        }
        String state = data.getString("state");
        if (mComponent != null && mComponent.getFields() != null) {
            mComponent.getFields().put("state", state);
            mInstance.refreshCurrentContainer();
        }
        callNextEvent("state_" + state, null);
    }
}
