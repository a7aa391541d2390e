/*
 * Routes events to subscribers registered by event type. Clicks enter through onReceiveEvent,
 * which reduces the identifier to a single trigger and builds one UltronEvent per JSON descriptor
 * or per event bound to the component, falling back to the trigger area itself; each goes to
 * dispatchEvent. dispatchEvent calls every subscriber in that type's list, or the default
 * subscriber when the type has no list. mCurrentEvent is shared state: handleActivityResult turns
 * a stored "openUrl" event into an "openUrlResult" dispatch and then clears it. After destroy,
 * dispatchEvent drops every event.
 */
package com.alibaba.android.ultron.event.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.alibaba.android.ultron.vfw.instance.IUltronInstance;
import com.alibaba.android.ultron.vfw.util.UMLLUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UltronEventHandler implements OnDynamicEventListener {
    protected Context mContext;
    /**
     * Set by destroy and never reset; dispatchEvent checks it, so events that arrive after
     * teardown reach no subscriber.
     */
    protected boolean mDestroyed = false;

    /**
     * 事件注册列表
     */
    protected Map<String, List<ISubscriber>> mEventSubscribers;

    protected IUltronInstance mInstance;

    /**
     * Inspected by handleActivityResult; stays until handleActivityResult or destroyCurrentEvent
     * sets it back to null.
     */
    protected UltronEvent mCurrentEvent;

    /**
     * Used only when no list exists for an event type; when a list exists, this subscriber is not
     * called.
     */
    private ISubscriber defaultSubscriber;

    /**
     * The map is created before the null check; a null instance throws. The context is read once
     * here and is not refreshed later.
     */
    public UltronEventHandler(IUltronInstance instance) {
        mEventSubscribers = new HashMap<String, List<ISubscriber>>();
        if (instance == null) {
             throw new IllegalArgumentException("instance can not be null");
        }
        mInstance = instance;
        mContext = instance.getContext();
    }

    /**
     * Creates and stores an empty list on first use, so callers can append to it directly; calling
     * this registers the type in the map.
     */
    private List<ISubscriber> getSubscriberList(String eventType) {
        List<ISubscriber> subscribers = mEventSubscribers.get(eventType);
        if (subscribers == null) {
            subscribers = new ArrayList<>();
            mEventSubscribers.put(eventType, subscribers);
        }
        return subscribers;
    }

    /**
     * Null type or subscriber is ignored, and an equal subscriber is not added twice, so each is
     * called once per dispatch, in the order it was added.
     */
    public void addSubscriber(String eventType, ISubscriber subscriber) {
        if (eventType != null && subscriber != null) {
            List<ISubscriber> subscribers = getSubscriberList(eventType);
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    /**
     * Null entries are skipped; null keys or values are then filtered by addSubscriber.
     */
    public void addSubscribers(Map<String, ? extends ISubscriber> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        Set<? extends Map.Entry<String, ? extends ISubscriber>> entrySet = map.entrySet();
        for (Map.Entry<String, ? extends ISubscriber> entry : entrySet) {
            if (entry == null) {
                continue;
            }
            addSubscriber(entry.getKey(), entry.getValue());
        }
    }


    /**
     * 销毁资源
     */
    public void destroy() {
        // Clears the context and the subscribers but keeps the default subscriber and the
        // instance; events built afterwards get a null context.
        mDestroyed = true;
        mContext = null;
        if (mEventSubscribers != null) {
            mEventSubscribers.clear();
        }
    }

    /**
     * 处理事件
     *
     * @param event 事件信息实体
     */
    public void dispatchEvent(UltronEvent event) {
        // Logs before any check, so events with a null type or events sent after destroy are still
        // logged; event itself must be non-null.
        UMLLUtil.logInfoUltronPostEvent(event);

        String eventType = event.getEventType();

        if (eventType == null) {
            return;
        }

        if (mDestroyed) {
            return;
        }

        List<ISubscriber> subscribers = mEventSubscribers.get(eventType);
        UnifyLog.e("UltronEventHandler", "新奥创触发事件: ", eventType);
        // No list for this type: the default subscriber handles it; without one, the miss is only
        // logged as an error.
        if (subscribers == null) {
            if (defaultSubscriber != null) {
                defaultSubscriber.handleEvent(event);
                return;
            }
            UnifyLog.e("UltronEventHandler", "事件未找到", eventType);
            UMLLUtil.logErrorUltronEvent(event);

            return;
        }
        for (ISubscriber subscriber : subscribers) {
            if (subscriber == null) {
                continue;
            }
            subscriber.handleEvent(event);
        }
    }

    /**
     * Only a stored event whose type equals "openUrl" in any letter case triggers a dispatch.
     * Example: with a stored "OPENURL" event and requestCode 100, an "openUrlResult" event
     * carrying 100, the result code, the Intent and the original event goes to the "openUrlResult"
     * subscribers.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        UltronEvent openUrlEvent = mCurrentEvent;
        if (openUrlEvent != null && "openUrl".equalsIgnoreCase(openUrlEvent.getEventType())) {
            UltronEvent ultronEvent = buildUltronEvent().setEventType("openUrlResult")
                    .setComponent(openUrlEvent.getComponent())
                    .setExtraData("activityRequestCode", requestCode)
                    .setExtraData("activityResultCode", resultCode)
                    .setExtraData("activityResultData", data)
                    .setExtraData("openUrlEvent", openUrlEvent);
            dispatchEvent(ultronEvent);
        }
        // Runs after the dispatch, so "openUrlResult" subscribers can still read getCurrentEvent;
        // it is cleared in every case, including a non-openUrl or null event.
        destroyCurrentEvent();
    }

    // 点击事件的回调
    @Override
    public void onReceiveEvent(View triggerView, String eventType, Object eventIdentifier, Object eventTags, Object originEventData, ArrayList viewParams) {
        UMLLUtil.logUIEventAliUmbrellaUIEventTouch(mInstance.getBizName(), null, eventIdentifier);
        // Reduces the identifier to one trigger: the first element of a non-empty List, the String
        // itself, or the first element of a non-empty array. Anything else leaves it null, and
        // nothing is dispatched.
        Object object = null;
        if (eventIdentifier instanceof List && !((List) eventIdentifier).isEmpty()) {
            object = ((List) eventIdentifier).get(0);
        } else {
            if (eventIdentifier instanceof String) {
                object = eventIdentifier;
            } else {
                if (eventIdentifier instanceof Object[] && ((Object[]) eventIdentifier).length > 0) {
                    object = ((Object[]) eventIdentifier)[0];
                }
            }

        }
        // A JSON array holds event descriptors. The component is read from the tags under
        // "PelriToComponent"; if it is not an IDMComponent, nothing is dispatched.
        if (object instanceof com.alibaba.fastjson.JSONArray) {
            Map<String, Object> tags = (Map<String, Object>) originEventData;
            Object component = tags.get("PelriToComponent");
            Object triggerViewHolder = tags.get("triggerViewHolder");
            if (!(component instanceof IDMComponent)) {
                UnifyLog.e("UltronEventHandler", "oComponent is null");
                return;
            }
            IDMComponent c = (IDMComponent) component;
            for (int i = 0; i < ((com.alibaba.fastjson.JSONArray) object).size(); i++) {
                // Each element is cast to a JSONObject; null elements are skipped.
                JSONObject obj = (JSONObject) ((com.alibaba.fastjson.JSONArray) object).get(i);
                if (obj != null) {
                    JSONObject fields;
                    String eventType2 = obj.getString("type");
                    // The type normally comes from "type" with its data in "fields". If "type" is
                    // empty and "key" exists, "key" is the type and "params" holds the data; for
                    // example {"key":"toast","params":{}} dispatches "toast".
                    if (TextUtils.isEmpty(eventType2) && obj.containsKey("key")) {
                        eventType2 = obj.getString("key");
                        fields = obj.getJSONObject("params");
                    } else {
                        fields = obj.getJSONObject("fields");
                    }
                    DMEvent event = new DMEvent(eventType2, fields, null);
                    UnifyLog.e("UltronEventHandler", "receive event", "eventType", eventType2);
                    // Descriptors that resolve to an empty type are skipped; each other descriptor
                    // is dispatched in array order.
                    if (!TextUtils.isEmpty(eventType2)) {
                        UltronEvent ultronEvent = buildUltronEvent().setEventType(eventType2);
                        ultronEvent.setExtraData("viewParams", viewParams);
                        ultronEvent.setExtraData("extraParams", eventIdentifier);
                        ultronEvent.setExtraData("bizParams", tags.get("bizParams"));
                        ultronEvent.setExtraData("DXEvent", tags.get("DXEvent"));
                        ultronEvent.setExtraData("triggerViewHolder", triggerViewHolder);
                        ultronEvent.setExtraData("triggerView", triggerView);
                        ultronEvent.setComponent(c);
                        ultronEvent.setEventParams(event);
                        dispatchEvent(ultronEvent);
                    }

                }

            }
        } else {
            // A String trigger needs Map tag data and a non-null view; otherwise the click is
            // ignored.
            if (object instanceof String && originEventData instanceof Map && triggerView != null) {
                Map<String, Object> tags = (Map<String, Object>) originEventData;
                Object component = tags.get("PelriToComponent");
                Object triggerViewHolder = tags.get("triggerViewHolder");
                if (!(component instanceof IDMComponent)) {
                    UnifyLog.e("UltronEventHandler", "oComponent is null");
                    return;
                }

                IDMComponent c = (IDMComponent) component;
                int status = c.getStatus();
                UnifyLog.e("UltronEventHandler", "onReceiveEvent", "component", c.getType(), c.getTag(),"status:", String.valueOf(status));

                // Events bound to the component for this trigger area
                List<IDMEvent> eventArray = null;
                if (c.getEventMap() != null) {
                    // The trigger string is the key into the component's event map; the list found
                    // there holds the events bound to that area.
                    eventArray = (List) c.getEventMap().get((String) object);
                }

                // A component with status 1 dispatches nothing.
                if (status == 1) {
                    return;
                }

                if (eventArray == null) {
                    // No bound events: dispatch the trigger area itself as the event type
                    UnifyLog.e("UltronEventHandler", "send event directly: ", String.valueOf(object));
                    // The trigger string becomes the event type and the params stay null, so
                    // subscribers registered under the area name receive it.
                    UltronEvent ultronEvent = buildUltronEvent().setEventType(String.valueOf(object));
                    ultronEvent.setExtraData("viewParams", viewParams);
                    ultronEvent.setExtraData("extraParams", eventIdentifier);
                    ultronEvent.setExtraData("bizParams", tags.get("bizParams"));
                    ultronEvent.setExtraData("DXEvent", tags.get("DXEvent"));
                    ultronEvent.setExtraData("triggerViewHolder", triggerViewHolder);
                    ultronEvent.setExtraData("triggerView", triggerView);
                    ultronEvent.setComponent(c);
                    ultronEvent.setTriggerArea((String) object);
                    ultronEvent.setEventParams(null);

                    dispatchEvent(ultronEvent);

                } else {
                    // One dispatch per non-null event with a non-empty type, in list order. All of
                    // them share the same view parameters and tag values.
                    for (int i = 0; i < eventArray.size(); i++) {
                        IDMEvent event = eventArray.get(i);
                        if (event != null) {
                            String eventType2 = event.getType();
                            UnifyLog.e("UltronEventHandler", "onReceiveEvent", "eventType", eventType2);
                            if (!TextUtils.isEmpty(eventType2)) {
                                UltronEvent ultronEvent = buildUltronEvent().setEventType(eventType2);
                                ultronEvent.setExtraData("viewParams", viewParams);
                                ultronEvent.setExtraData("extraParams", eventIdentifier);
                                ultronEvent.setExtraData("bizParams", tags.get("bizParams"));
                                ultronEvent.setExtraData("DXEvent", tags.get("DXEvent"));
                                ultronEvent.setExtraData("triggerViewHolder", triggerViewHolder);
                                ultronEvent.setExtraData("triggerView", triggerView);
                                ultronEvent.setComponent(c);
                                ultronEvent.setTriggerArea((String) object);
                                ultronEvent.setEventParams(event);
                                dispatchEvent(ultronEvent);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Leaves this subscriber as the only one for the type and drops any earlier ones; null
     * arguments change nothing.
     */
    public void replaceSubscriber(String eventType, ISubscriber subscriber) {
        if (eventType != null && subscriber != null) {
            List<ISubscriber> subscribers = getSubscriberList(eventType);
            subscribers.clear();
            subscribers.add(subscriber);
        }
    }

    /**
     * Each call returns a new event bound to the current context and instance.
     */
    public UltronEvent buildUltronEvent() {
        return new UltronEvent().setContext(mContext).setUltronInstance(mInstance);
    }

    public void destroyCurrentEvent() {
        this.mCurrentEvent = null;
    }

    public UltronEvent getCurrentEvent() {
        return mCurrentEvent;
    }

    public void setCurrentEvent(UltronEvent currentEvent) {
        this.mCurrentEvent = currentEvent;
    }

    /**
     * Passing null turns off the fallback, so events with an unregistered type are logged as
     * errors.
     */
    public void setDefaultSubscriber(ISubscriber defaultSubscriber) {
        this.defaultSubscriber = defaultSubscriber;
    }
}
