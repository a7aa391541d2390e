/*
 * Holds a BaseHybridModule instance together with one of its reflected Methods, kept as two public
 * fields.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

@Keep
public  class  JsHybridEntity{
    public BaseHybridModule object; // 对象
    public Method method; // 方法

    public JsHybridEntity(){
    }

    public JsHybridEntity(BaseHybridModule object, Method method) {
        this.object = object;
        this.method = method;
    }
}
