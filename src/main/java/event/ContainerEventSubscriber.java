/*
 * Runs one container action taken from the event fields, using the container object stored in the
 * instance's extra map under "DynamicContainerEXT".
 */
package event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.DynamicContainerCallback;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus;

/**
 * Acts on the container itself: "reload" reloads its data, "refresh" redraws it, and a
 * "scrollToPosition" scrolls it there.
 */
public final class ContainerEventSubscriber extends KLBaseEventSubscriber {

    @Override
    public String getContainerType() {
        return "klContainer";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        JSONObject data = getIDMEvent() != null ? getIDMEvent().getFields() : null;
        if (data == null) {
            return;
        }
        Object ext = mInstance.getExtraMap().get("DynamicContainerEXT");
        String action = data.getString("action");
        // The branches are tried in order, so at most one runs: "reload" needs a
        // KLDynamicContainerPlus, "refresh" needs no container object, and scrolling is tried only
        // when neither matched. For example, action "reload" with a plain DynamicContainerCallback
        // and scrollToPosition 3 falls through and scrolls to 3.
        if ("reload".equals(action) && ext instanceof KLDynamicContainerPlus) {
            ((KLDynamicContainerPlus) ext).reloadData();
        } else if ("refresh".equals(action)) {
            mInstance.refreshCurrentContainer();
        } else if (data.containsKey("scrollToPosition") && ext instanceof DynamicContainerCallback) {
            // KLDynamicContainerPlus scrolls through its own method; other callbacks scroll their
            // RecyclerView directly, and nothing happens when it is null.
            if (ext instanceof KLDynamicContainerPlus) {
                ((KLDynamicContainerPlus) ext).scrollToPosition(data.getIntValue("scrollToPosition"));
            } else if (((DynamicContainerCallback) ext).getRecyclerView() != null) {
                ((DynamicContainerCallback) ext).getRecyclerView().scrollToPosition(data.getIntValue("scrollToPosition"));
            }
        }
    }
}
