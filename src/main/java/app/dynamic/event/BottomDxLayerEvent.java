/*
 * Handles the klOpenBottomDxLayer event by opening a bottom layer. After a click-throttle check it
 * takes the event's fields and the event's context, then passes both to DynamicLayerFactory
 * together with a new PelriToManager built with "dynamicContainer".
 */
package app.dynamic.event;

import android.content.Context;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;

import app.dynamiccontainer.DynamicLayerFactory;
import app.garrarex.PelriToManager;
import app.ui.touch.ClickThrottle;

/**
 * 底部模版弹层
 */
public final class BottomDxLayerEvent extends KLBaseEventSubscriber {
    @Override
    public String getContainerType() {
        return "klOpenBottomDxLayer";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        // Taps that ClickThrottle reports as too fast are dropped before any layer is built.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        JSONObject data = (getIDMEvent() != null ? getIDMEvent().getFields() : null);
        if (data == null) {
            return;
        }

        // Without a context neither the manager nor the layer can be built, so the event is
        // ignored.
        Context context = event != null ? event.getContext() : null;
        if (context == null) {
            return;
        }

        // A fresh PelriToManager is created for every opened layer.
        PelriToManager dxRecyclerview = new PelriToManager(context,
                "dynamicContainer");
        DynamicLayerFactory.INSTANCE.createBottomLayer(data, context, dxRecyclerview);
    }
}
