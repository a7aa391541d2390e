// Stand-in for the base trade-event subscriber of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.event). Written for the SDK files of the tree that it works with
// (it needs them). It keeps the event being handled, its presenter, context and component for the
// subclass, and writes changed values back into the component's fields and into its events' fields.
package com.alibaba.android.ultron.trade.event;

import android.content.Context;

import com.alibaba.android.ultron.trade.event.base.ISubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.BasePresenter;
import com.alibaba.android.ultron.trade.presenter.IPresenter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.Map;

public abstract class BaseSubscriber implements ISubscriber<TradeEvent> {

    protected TradeEvent mEvent;
    protected BasePresenter mPresenter;
    protected Context mContext;
    protected IDMComponent mComponent;

    @Override
    public final void handleEvent(TradeEvent event) {
        if (event == null) {
            return;
        }
        mEvent = event;
        IPresenter presenter = event.getPresenter();
        mPresenter = presenter instanceof BasePresenter ? (BasePresenter) presenter : null;
        mContext = event.getContext();
        if (mContext == null && presenter != null) {
            mContext = presenter.getContext();
        }
        mComponent = event.getComponent();
        onHandleEvent(event);
    }

    protected abstract void onHandleEvent(TradeEvent event);

    /**
     * The server event this subscriber was dispatched for. An event dispatched without one gets an
     * empty event of its type, whose fields are null.
     */
    public IDMEvent getIDMEvent() {
        Object params = mEvent == null ? null : mEvent.getEventParams();
        if (params instanceof IDMEvent) {
            return (IDMEvent) params;
        }
        return new DMEvent(mEvent == null ? null : mEvent.getEventType(), null, null);
    }

    /**
     * Puts each entry into the component's fields. A null component or map does nothing.
     */
    protected void writeDataBackToComponent(IDMComponent component, Map<String, ? extends Object> data) {
        if (component == null || data == null) {
            return;
        }
        JSONObject fields = component.getFields();
        if (fields != null) {
            fields.putAll(data);
        }
    }

    /**
     * Puts each entry into the event's fields. A null event, map or field set does nothing.
     */
    protected void writeDataBackToEvent(IDMEvent event, Map<String, ? extends Object> data) {
        if (event == null || data == null) {
            return;
        }
        JSONObject fields = event.getFields();
        if (fields != null) {
            fields.putAll(data);
        }
    }
}
