/*
 * Describes one module's events for registration: JsEventManager registers each listed method on
 * object under the key moduleName + "_" + method name.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 事件模块
 *
 */
@Keep
public class JsEventModule {
    public String moduleName; //模块名称
    public Object object; //开放事件对象
    public List<JsMethodModule> methodList; //方法列表

    public JsEventModule(String moduleName, Object object, List<JsMethodModule> methodList) {
        this.moduleName = moduleName;
        this.object = object;
        this.methodList = methodList;
    }
}
