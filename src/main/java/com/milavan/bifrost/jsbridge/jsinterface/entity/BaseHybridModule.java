/*
 * Base for native modules exposed to JS. A subclass supplies moduleName, and the context, event
 * manager and work queue are injected through the setters. sendEventToJs queues the send on the
 * work queue and tags it with the module name.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity;

import android.content.Context;

import androidx.annotation.Keep;

import com.milavan.bifrost.jsbridge.manager.JsEventManager;
import com.milavan.bifrost.jsbridge.thread.JsBridgeWorkQueue;
import com.milavan.bifrost.jsbridge.thread.handler.runable.Action;

import java.util.Map;

/**
 * Native Hybrid 模块基类
 */
@Keep
public abstract class BaseHybridModule {

    private JsEventManager mEventManager;

    private JsBridgeWorkQueue mJsBridgeWorkQueue;

    protected Context mContainerContext;

    /**
     * 发送事件给Js
     *
     * @param eventName 事件名
     */
    public void sendEventToJs(String eventName, Map params) {
        // Until both the event manager and the work queue are set, events are dropped without any
        // error.
        if(mEventManager!=null && mJsBridgeWorkQueue!=null){
            mJsBridgeWorkQueue.async(new Action() {
                @Override
                public void call() {
                    // moduleName() is read when the queued action runs, not when it is queued.
                    mEventManager.sendEventToJs(moduleName(),eventName, params);
                }
            });
        }
    }

    /**
     * 模块名（子类实现）
     *
     * @return 模块名
     */
    public abstract String moduleName();

    /**
     * 销毁时调用
     */
    public void destroy(){

    }

    public void setContainerContext(Context mContainerContext) {
        this.mContainerContext = mContainerContext;
    }

    public void setEventManager(JsEventManager eventManager) {
        this.mEventManager = eventManager;
    }

    public void setJsBridgeWorkQueue(JsBridgeWorkQueue jsBridgeWorkQueue) {
        mJsBridgeWorkQueue = jsBridgeWorkQueue;
    }
}
