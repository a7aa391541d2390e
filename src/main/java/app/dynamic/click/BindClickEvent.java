/*
 * Subscribes to the dynamic-container event type "klBindClick" and turns each event into an onBind
 * callback that carries the component's integer bindType and url fields.
 */
package app.dynamic.click;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

public class BindClickEvent extends KLBaseEventSubscriber {
    public BindClickListener listener;

    @Override
    public String getContainerType() {
        return "klBindClick";
    }

    public BindClickEvent(BindClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        if (event != null
                && event.getComponent() != null
                && event.getComponent().getFields() != null) {
            // bindType stays boxed so that the null check below can catch an absent value before
            // it is unboxed into onBind's int parameter.
            Integer bindType = event.getComponent().getFields().getInteger("bindType");
            String url = event.getComponent().getFields().getString("url");
            // The listener is optional. Without one, or without a bindType, the fields are read and then dropped.
            if (this.listener != null && bindType != null) {
                this.listener.onBind(bindType, url);
            }
        }
    }

    public interface BindClickListener {
        void onBind(int bindType, String url);
    }
}
