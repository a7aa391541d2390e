/*
 * EventBus bridge for a container click event.
 */
package app.event.ultron;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.quanoto.goodsdetail.pelrito.msg.DXMessage;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import de.greenrobot.event.EventBus;

public final class GraphicDetailsClickHandler extends KLBaseEventSubscriber {
    @Override
    public final void onHandleEvent(UltronEvent ultronEvent) {
        if (ultronEvent != null && ultronEvent.getContext() != null) {
            DXMessage dXMessage = new DXMessage();
            dXMessage.mWhat = 1;
            dXMessage.hashCode = ultronEvent.getContext().hashCode();
            EventBus.getDefault().post(dXMessage);
        }
    }

    @Override
    public final String getContainerType() {
        // Key under which this subscriber handles events.
        return "klLookGraphicDetailsClick";
    }
}
