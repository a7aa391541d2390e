// Stand-in for the trade-event dispatcher of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.event). Written for the SDK files of the tree that it works with
// (it needs them). Events are routed in this process only: each type to the subscribers registered for
// it, in the order they were added.
package com.alibaba.android.ultron.trade.event;

import com.alibaba.android.ultron.trade.event.base.ISubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradeEventHandler {

    protected BasePresenter mPresenter;

    protected final Map<String, List<ISubscriber>> mEventSubscribers = new HashMap<>();

    public TradeEventHandler(BasePresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * A null type or subscriber is ignored; the same subscriber is not added twice for a type.
     */
    public void addSubscriber(String eventType, ISubscriber subscriber) {
        if (eventType == null || subscriber == null) {
            return;
        }
        List<ISubscriber> subscribers = mEventSubscribers.get(eventType);
        if (subscribers == null) {
            subscribers = new ArrayList<>();
            mEventSubscribers.put(eventType, subscribers);
        }
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    /**
     * A new event that carries this handler's presenter and its context.
     */
    public TradeEvent buildTradeEvent() {
        TradeEvent event = new TradeEvent().setPresenter(mPresenter);
        if (mPresenter != null) {
            event.setContext(mPresenter.getContext());
        }
        return event;
    }

    /**
     * Hands the event to each subscriber of its type. An event without a type, or a type nobody
     * subscribed to, is dropped. The list is copied first, so a subscriber may add subscribers.
     */
    @SuppressWarnings("unchecked")
    public void dispatchEvent(TradeEvent event) {
        if (event == null || event.getEventType() == null) {
            return;
        }
        List<ISubscriber> subscribers = mEventSubscribers.get(event.getEventType());
        if (subscribers == null) {
            return;
        }
        for (ISubscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.handleEvent(event);
        }
    }

    public void destroy() {
        mEventSubscribers.clear();
    }
}
