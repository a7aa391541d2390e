/*
 * Object template: function names registered with addFunction become, in newJSObject, properties
 * of a new native object. Each property is a JSFunction, and all of them share one callback.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.QuickJS;
import com.taobao.hyengine.hyquickjs.jsi.JSContext;

import java.util.HashMap;
import java.util.Map;

/**
 * JSI 对象/函数模板
 */
public class Template extends JSValue {
    private HashMap<String, Integer> mFunctions = new HashMap<String, Integer>();

    public static Template create() {
        return new Template();
    }

    public void delete() {

    }

    public JSObject newJSObject(JSContext context, JSCallback callback) {
        JSValue objectValue = new JSObject(context, QuickJS.createValueObject(context.getPtr()));
        // Iteration follows HashMap order, so properties are added in no fixed order. A name added
        // twice appears once.
        for (Map.Entry<String, Integer> entry : mFunctions.entrySet()) {
            JSValue functionValue = new JSFunction(context, callback, entry.getKey());
            QuickJS.setValueProperty(context.getPtr(), objectValue.getPtr(), entry.getKey(), functionValue.getPtr());
            // The function wrapper is deleted once its pointer has been set on the object.
            functionValue.delete();
        }
        return (JSObject) objectValue;
    }

    public void addFunction(String funcName, int funcId) {
        mFunctions.put(funcName, funcId);
    }
}
