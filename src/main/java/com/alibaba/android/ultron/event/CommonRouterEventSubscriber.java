/*
 * Forwards an event to another component by looking up the component named in the target field. It
 * then re-dispatches every event that component lists under the type field. Any missing piece
 * (fields, type, target, data context, component, event map or event list) ends handling silently,
 * with nothing logged.
 */
package com.alibaba.android.ultron.event;

import android.text.TextUtils;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;

/**
 * description:处理组件内部的事件跳转
 */
public class CommonRouterEventSubscriber extends UltronBaseSubscriber {
    @Override
    public void onHandleEvent(final UltronEvent event) {
        JSONObject eventFields = getIDMEvent().getFields();
        if (eventFields == null) {
            return;
        }
        String type = eventFields.getString("type");
        String target = eventFields.getString("target");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(target))
            return;
        IDMContext dataContext = event.getUltronInstance().getDataContext();
        if (dataContext == null) return;
        IDMComponent targetComponent = dataContext.getComponentByName(target);
        if (targetComponent == null) return;
        if (targetComponent.getEventMap() == null) return;
        // 获取被跳转组件对应类型的事件
        List<IDMEvent> targetEvent = targetComponent.getEventMap().get(type);
        if (targetEvent == null) return;
        UltronEventHandler eventHandler = event.getUltronInstance().getEventHandler();
        // Each new event carries the target component and its own IDMEvent as params, plus an
        // isFromRouterEvent extra set to true, and events are dispatched in list order.
        for (IDMEvent dmEvent : targetEvent) {
            UltronEvent targetUltronEvent = eventHandler.buildUltronEvent();
            targetUltronEvent.setEventType(dmEvent.getType());
            targetUltronEvent.setComponent(targetComponent);
            targetUltronEvent.setEventParams(dmEvent);
            targetUltronEvent.setExtraData("isFromRouterEvent", true);
            eventHandler.dispatchEvent(targetUltronEvent);
        }
    }

}
