/*
 * Tags a reflected Method with whether it is a sync method, an async method or an event.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

/**
 * 方法模块
 *
 */
@Keep
public class JsMethodModule {
    public Method method; //反射方法
    public JsMethodType methodType; //方法类型

    public JsMethodModule(Method method, JsMethodType methodType) {
        this.method = method;
        this.methodType = methodType;
    }
}
