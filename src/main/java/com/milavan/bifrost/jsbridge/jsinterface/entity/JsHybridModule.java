/*
 * Groups a module name, its BaseHybridModule instance and the reflected methods it exposes, each
 * method tagged with a JsMethodType, all as public fields.
 */
package com.milavan.bifrost.jsbridge.jsinterface.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class JsHybridModule {
    public String moduleName; // 模块名称
    public BaseHybridModule object; // 对象
    public List<JsMethodModule> methodList; // 方法列表

    public JsHybridModule(String moduleName, BaseHybridModule object, List<JsMethodModule> methodList){
        this.moduleName = moduleName;
        this.object = object;
        this.methodList = methodList;
    }
}
