/*
 * Handles "klCloseClick" events by hiding the view that triggered the event, if the event carries
 * one, and then notifying an optional close listener.
 */
package app.dynamic.click;

import android.view.View;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

public class CloseClickEvent extends KLBaseEventSubscriber {
    public CloseClickListener listener;

    @Override
    public String getContainerType() {
        return "klCloseClick";
    }

    public CloseClickEvent(CloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        // GONE, unlike INVISIBLE, also frees the view's space in its parent. The listener still
        // runs when no triggerView is present.
        if (event.getExtraData("triggerView") != null) {
            View view = (View)event.getExtraData("triggerView");
            view.setVisibility(View.GONE);
        }
        if (this.listener != null) {
            this.listener.onClose();
        }
    }

    public interface CloseClickListener {
        void onClose();
    }
}
