/*
 * Routes events between JS and native code. Events that JS sends to handleJsEvent go first to a
 * native listener added for that name, and otherwise to a reflected method registered from
 * JsEventModule lists. registerHandleJsEvent hands this manager and the handleJsEvent name to the
 * function listener. In the other direction, registerSupportedEvent tells JS which events native
 * code supports, and sendEventToJs forwards a named event with params encoded as JSON.
 */
package com.milavan.bifrost.jsbridge.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.milavan.bifrost.jsbridge.JSBridge;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsEventEntity;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsEventModule;
import com.milavan.bifrost.jsbridge.jsinterface.entity.JsMethodModule;
import com.milavan.bifrost.jsbridge.manager.config.BaseManagerConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件传递管理
 */
@Keep
public class JsEventManager extends BaseManager {

    //开放的事件集合
    private Map<String, JsEventEntity> eventMap = new HashMap<>();

    //事件监听
    private Map<String, JSBridge.EventListener2> mListenerEventMap = new HashMap<>();

    public JsEventManager(BaseManagerConfig config) {
        super(config);
    }

    @Override
    public void initJsObject() {
    }

    @Override
    public String managerName() {
        return "EventManager";
    }

    @Override
    public void destroy() {
        super.destroy();
        eventMap.clear();
        mListenerEventMap.clear();
    }

    /**
     * 添加事件监听
     * @param eventName 事件名
     * @param eventListener2 监听
     */
    public void addJsEventListener(String eventName, JSBridge.EventListener2 eventListener2) {
        // There is one listener per event name, so adding another for the same name replaces it.
        mListenerEventMap.put(eventName, eventListener2);
    }

    /**
     * 监听事件的处理
     *
     * @param eventName 事件名
     * @param param 参数
     * @return 是否有监听处理了该事件
     */
    public boolean checkListenerByEventName(String eventName, String param) {
        // An empty name, or one with no listener, returns false and leaves the event to the
        // registered methods.
        if (!TextUtils.isEmpty(eventName) && mListenerEventMap.containsKey(eventName)) {
            mListenerEventMap.get(eventName).onEvent(param);
            return true;
        }
        return false;
    }

    /**
     * 处理Js发送过来的事件
     *
     * @param param 事件描述json
     * @param p 事件参数
     */
    public void handleJsEvent(String param, String p) {

        String eventName = "";
        try {
            // param is a JSON object whose eventName field names the event. A parse failure lands
            // in the outer catch.
            Map map = JSON.parseObject(param,Map.class);

            // An empty or null descriptor is ignored without reporting an error.
            if(map == null || map.size() <= 0) return;

            // A missing eventName becomes "", which matches nothing and ends in the not-registered
            // error below.
            eventName = map.get("eventName") != null ? map.get("eventName").toString() : "" ;

            if(checkListenerByEventName(eventName, p)) return; //不抛出

            // The lookup uses an empty module name, so the key is "_" + eventName. An event
            // registered as registerEvent("", obj, onLogin) is found when JS sends
            // {"eventName":"onLogin"}, but one registered under module "user" as "user_onLogin" is
            // not.
            JsEventEntity jsEventEntity = getEvent("", eventName);

            if (jsEventEntity != null) {
                try {
                    // A no-argument method is called with no arguments. Any other method is called
                    // with the raw parameter string p as its only argument.
                    if(jsEventEntity.method.getParameterTypes().length==0){
                        jsEventEntity.method.invoke(jsEventEntity.object);
                    }else{
                        jsEventEntity.method.invoke(jsEventEntity.object, p);
                    }
                } catch (IllegalAccessException e) {
                    sendErrorMessage("处理js发送过来的事件异常 IllegalAccessException！" + e.getMessage());
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // Exceptions thrown inside the handler arrive wrapped here and are reported,
                    // not rethrown.
                    sendErrorMessage("处理js发送过来的事件异常 InvocationTargetException！" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                sendErrorMessage("this event not been registered. " + eventName);
                Log.e(TAG, "this event not been registered. " + eventName);
            }
        } catch (Exception e) {
            sendErrorMessage("处理js发送过来的事件异常 event name: " + eventName + e.getMessage());
            Log.w(TAG, "parse param error event name: " + eventName, e);
        }
    }

    /**
     * Keys are moduleName + "_" + eventName, matching registerEvent. An empty event name returns
     * null.
     */
    public JsEventEntity getEvent(String moduleName, String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            return eventMap.get(moduleName+"_"+eventName);
        }
        return null;
    }


    public void registerEvent(String moduleName, Object object, Method method) {
        if (object != null && method != null) {
            // A second method with the same module and name replaces the earlier entry. A null
            // object or method is ignored.
            eventMap.put(moduleName+"_"+method.getName(), new JsEventEntity(object, method));
        }
    }

    /**
     * 注册事件，并向js注册事件处理入口
     *
     * @param jsEventModuleList 事件列表
     */
    public void registerHandleJsEvent(List<JsEventModule> jsEventModuleList) {

        for (JsEventModule jsEventModule: jsEventModuleList) {

            if (jsEventModule.methodList == null || jsEventModule.methodList.size() <= 0) continue;

            for (JsMethodModule jsMethodModule: jsEventModule.methodList) {
                registerEvent(jsEventModule.moduleName,jsEventModule.object,jsMethodModule.method);
            }
        }
        // Runs once after all modules are registered, even when the list yields no events.
        mJsFunctionListener.handleJsEvent(this,managerName(), "sendEventToNativeUseJson", "handleJsEvent");
    }


    /**
     * 注册Java支持的事件列表，通知给Js，可供Js来调用Java
     *
     * @param eventMap moduleName - [method]的值
     */
    public void registerSupportedEvent(Map<String, List<String>> eventMap) {
        // A null or empty map sends nothing. Otherwise JS receives the map as one JSON string,
        // such as {"user":["onLogin"]}.
        if (eventMap != null && eventMap.size() > 0) {
            /**
             * 变为Json后发送给JS脚本
             */
            invokeJSFunction("registerEventUseJson", JSON.toJSONString(eventMap));
        }
    }


    /**
     * 发送一个事件到js中
     *
     * @param moduleName 哪个模块的事件
     * @param eventName  事件名
     * @param params     参数
     */
    public void sendEventToJs(String moduleName, String eventName, Map params) {
        // JS receives three string arguments: the module name, the event name and the params map
        // encoded as JSON.
        invokeJSFunction("sendEventToJSUseJson",moduleName, eventName,JSON.toJSONString(params));
    }
}
