// Stand-in for part of the Weex rendering engine SDK (com.taobao.weex). No JavaScript runs: the
// engine keeps the modules and components the app registers by name, and hands a page's module call
// (module name, method name, arguments as the page's JSON gives them) to the registered module's
// @JSMethod of that name, one module object per page instance, as the engine's bridge does.
package com.taobao.weex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new ConcurrentHashMap<>();
    private static final Map<WXSDKInstance, Map<String, WXModule>> INSTANCE_MODULES = new WeakHashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        MODULES.put(name, moduleClass);
    }

    public static void registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type or class is null");
        }
        COMPONENTS.put(type, componentClass);
    }

    public static boolean isModuleRegistered(String name) {
        return name != null && MODULES.containsKey(name);
    }

    /** Reloads the pages' bundles: there is no JavaScript engine, so nothing is reloaded. */
    public static void reload() {
    }

    /**
     * A page's call weex.requireModule(module)[method](args...): the result of the module's method,
     * or null when no module or method of that name takes that many arguments.
     */
    public static Object callModuleMethod(WXSDKInstance instance, String module, String method, Object... args) {
        WXModule target = moduleOf(instance, module);
        if (target == null) {
            return null;
        }
        Object[] given = args == null ? new Object[0] : args;
        for (Method m : target.getClass().getMethods()) {
            JSMethod js = m.getAnnotation(JSMethod.class);
            if (js == null || m.getParameterTypes().length != given.length) {
                continue;
            }
            String name = "_".equals(js.alias()) ? m.getName() : js.alias();
            if (!name.equals(method)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[given.length];
            for (int i = 0; i < given.length; i++) {
                values[i] = convert(given[i], types[i]);
            }
            try {
                return m.invoke(target, values);
            } catch (Exception e) {
                throw new RuntimeException("module method " + module + "." + method + " failed", e);
            }
        }
        return null;
    }

    /** The modules a page instance has called, for the page's lifecycle to reach them. */
    static synchronized java.util.List<WXModule> modulesOf(WXSDKInstance instance) {
        Map<String, WXModule> modules = INSTANCE_MODULES.get(instance);
        return modules == null ? new java.util.ArrayList<WXModule>() : new java.util.ArrayList<>(modules.values());
    }

    private static synchronized WXModule moduleOf(WXSDKInstance instance, String module) {
        Class<? extends WXModule> cls = module == null ? null : MODULES.get(module);
        if (cls == null || instance == null) {
            return null;
        }
        Map<String, WXModule> modules = INSTANCE_MODULES.get(instance);
        if (modules == null) {
            modules = new HashMap<>();
            INSTANCE_MODULES.put(instance, modules);
        }
        WXModule target = modules.get(module);
        if (target == null) {
            try {
                target = cls.newInstance();
            } catch (Exception e) {
                return null;
            }
            target.mWXSDKInstance = instance;
            modules.put(module, target);
        }
        return target;
    }

    /** The page's JSON value as the parameter's type, as the bridge converts it. */
    private static Object convert(Object value, Class<?> type) {
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class) {
            return primitive(value, type);
        }
        if (value == null || type.isInstance(value)) {
            return value;
        }
        if (type == String.class) {
            return value instanceof CharSequence ? value.toString() : JSON.toJSONString(value);
        }
        String json = value instanceof String ? (String) value : JSON.toJSONString(value);
        if (type == JSONObject.class || type == Map.class) {
            return JSON.parseObject(json);
        }
        if (type == JSONArray.class || type == List.class) {
            return JSON.parseArray(json);
        }
        return JSON.parseObject(json, type);
    }

    private static Object primitive(Object value, Class<?> type) {
        if (value == null && !type.isPrimitive()) {
            return null;
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : value != null && Boolean.parseBoolean(value.toString());
        }
        double d = value instanceof Number ? ((Number) value).doubleValue()
                : value == null || value.toString().isEmpty() ? 0 : Double.parseDouble(value.toString());
        if (type == int.class || type == Integer.class) {
            return (int) d;
        }
        if (type == long.class || type == Long.class) {
            return (long) d;
        }
        if (type == float.class || type == Float.class) {
            return (float) d;
        }
        return d;
    }
}
