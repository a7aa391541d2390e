/*
 * Pairs a receiver object with the reflected Method that JsEventManager invokes when JS sends the
 * matching event.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

/**
 * 事件实体
 *
 */
@Keep
public  class  JsEventEntity{
    public Object object;  //开放事件对象
    public Method method; //开放事件方法

    public JsEventEntity(){
    }

    public JsEventEntity(Object object, Method method) {
        this.object = object;
        this.method = method;
    }
}
