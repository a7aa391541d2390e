package app.pelrito.widget;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ultron.trade.event.TradeEventHandler;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.BasePresenter;
import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Trade event handler that also receives the template engine's view events: a tap on a template
 * view becomes trade events for the subscribers registered by type (TradePresenter registers them).
 */
public class TradeEventHandlerImpl extends TradeEventHandler implements OnDynamicEventListener {

    public TradeEventHandlerImpl(BasePresenter presenter) {
        super(presenter);
    }

    /**
     * The trigger area is the identifier itself (a String) or the first element of a List or array.
     * originEventData must be a Map holding the component under "PelriToComponent"; otherwise the
     * event is dropped. The component's events bound to the trigger area are dispatched in order; with
     * none bound, the trigger area itself is dispatched as the event type. A component with status 1
     * dispatches nothing.
     */
    @Override
    public void onReceiveEvent(View triggerView, String eventType, Object eventIdentifier, Object eventTags,
                               Object originEventData, ArrayList viewParams) {
        Object area = null;
        if (eventIdentifier instanceof String) {
            area = eventIdentifier;
        } else if (eventIdentifier instanceof List && !((List) eventIdentifier).isEmpty()) {
            area = ((List) eventIdentifier).get(0);
        } else if (eventIdentifier instanceof Object[] && ((Object[]) eventIdentifier).length > 0) {
            area = ((Object[]) eventIdentifier)[0];
        }
        if (!(area instanceof String) || !(originEventData instanceof Map)) {
            return;
        }
        String triggerArea = (String) area;
        Map<?, ?> tags = (Map<?, ?>) originEventData;
        Object component = tags.get("PelriToComponent");
        if (!(component instanceof IDMComponent)) {
            return;
        }
        IDMComponent c = (IDMComponent) component;
        if (c.getStatus() == 1) {
            return;
        }
        List<IDMEvent> bound = c.getEventMap() == null ? null : c.getEventMap().get(triggerArea);
        if (bound == null) {
            dispatchEvent(buildEvent(triggerArea, triggerArea, c, null, triggerView, tags, eventIdentifier, viewParams));
            return;
        }
        for (IDMEvent event : bound) {
            if (event != null && !TextUtils.isEmpty(event.getType())) {
                dispatchEvent(buildEvent(event.getType(), triggerArea, c, event, triggerView, tags, eventIdentifier, viewParams));
            }
        }
    }

    private TradeEvent buildEvent(String type, String triggerArea, IDMComponent component, IDMEvent params,
                                  View triggerView, Map<?, ?> tags, Object eventIdentifier, ArrayList viewParams) {
        TradeEvent event = buildTradeEvent()
                .setEventType(type)
                .setComponent(component)
                .setTriggerArea(triggerArea)
                .setEventParams(params);
        event.setExtraData("viewParams", viewParams);
        event.setExtraData("extraParams", eventIdentifier);
        event.setExtraData("bizParams", tags.get("bizParams"));
        event.setExtraData("DXEvent", tags.get("DXEvent"));
        event.setExtraData("triggerViewHolder", tags.get("triggerViewHolder"));
        event.setExtraData("triggerView", triggerView);
        return event;
    }
}
