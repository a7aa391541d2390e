/*
 * Handles "klOpenPersonal" events by calling an optional listener's onClick and ignores the
 * event's contents.
 */
package app.dynamic.click;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

public class OpenPersonalEvent extends KLBaseEventSubscriber {
    public OpenPersonalListener listener;

    @Override
    public String getContainerType() {
        return "klOpenPersonal";
    }

    public OpenPersonalEvent(OpenPersonalListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        // With no listener, the event is consumed and does nothing.
        if (this.listener != null) {
            this.listener.onClick();
        }
    }

    public interface OpenPersonalListener {
        void onClick();
    }
}
