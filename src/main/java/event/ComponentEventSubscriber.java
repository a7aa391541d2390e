/*
 * Finds a page component by "componentKey" among the data context's components and posts, one by
 * one, each event that component lists under "trigger".
 */
package event;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

/**
 * Hands an event on to another component of the page: the component whose key is "componentKey"
 * gets the events of its "trigger" area.
 */
public final class ComponentEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klComponent";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null) {
            return;
        }
        String key = data.getString("componentKey");
        String trigger = data.getString("trigger");
        // A missing key, trigger, data context or component list ends the call without posting
        // anything.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(trigger) || mInstance.getDataContext() == null
                || mInstance.getDataContext().getComponents() == null) {
            return;
        }
        // Only the first component that has the key and has events for the trigger is used; a
        // component with that key but no such events is skipped and the search goes on.
        for (IDMComponent component : mInstance.getDataContext().getComponents()) {
            if (key.equals(component.getKey()) && component.getEventMap() != null
                    && component.getEventMap().get(trigger) != null) {
                for (IDMEvent e : component.getEventMap().get(trigger)) {
                    // Each event is posted for the found component with the trigger name and null
                    // as the last argument.
                    postSingleEvent(e, component, trigger, null);
                }
                return;
            }
        }
    }
}
