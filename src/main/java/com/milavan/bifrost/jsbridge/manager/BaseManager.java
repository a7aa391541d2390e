/*
 * Common base for bridge managers. The constructor pulls the JS context listener out of the config
 * chain and registers a context named by managerName. It then lets the subclass set up its JS-side
 * entries in initJsObject. Property reads and JS function calls go through a debug interface when
 * one is configured, and otherwise through the context listener. Java errors are reported through
 * the configured exception callback.
 */
package com.milavan.bifrost.jsbridge.manager;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.milavan.bifrost.jsbridge.JSBridge;
import com.milavan.bifrost.jsbridge.jsengine.JsContextListener;
import com.milavan.bifrost.jsbridge.jsengine.JsFunctionListener;
import com.milavan.bifrost.jsbridge.jsinterface.entity.response.JsResponseCodeType;
import com.milavan.bifrost.jsbridge.manager.config.BaseManagerConfig;
import com.milavan.bifrost.jsbridge.thread.JsBridgeWorkQueue;

import java.util.HashMap;
import java.util.Map;

import com.milavan.bifrost.jsbridge.JsContextDebugger;

/**
 * Js Hybrid 管理基类
 */
@Keep
public abstract class BaseManager {

    /**
     * 打印TAG
     */
    protected final String TAG = "bifrost";

    /**
     * js引擎类型
     */
    protected JSBridge.JSEngineType jsEngineType;

    /**
     * js相关执行环境
     */
    protected JsContextListener mJsContextListener;

    /**
     * js函数注册与调用
     */
    protected JsFunctionListener mJsFunctionListener;

    protected JsBridgeWorkQueue mJsBridgeWorkQueue;

    private JSBridge.JSBridgeBuilder.ExceptionCallback exceptionHandler;
    /**
     * 调试接口，设置后属性读取和函数调用都经由它完成
     */
    private JsContextDebugger contextDebugInterface;

    public BaseManager(BaseManagerConfig config) {
        // A null config, baseContent or interfaceManager makes the constructor return early. Every
        // listener field then stays null and initJsObject is never called.
        if (config ==null)return;
        BaseContent content = config.baseContent;
        if (content == null) return;
        InterfaceManager interfaceManager = content.interfaceManager;
        if (interfaceManager == null) return;
        // Stores the context listener, and the function listener obtained from it, in one
        // statement.
        mJsFunctionListener = (mJsContextListener = interfaceManager.mJsContextListener).getJsFunctionListener();
        jsEngineType = config.jsEngineType;
        exceptionHandler = config.exceptionHandler;
        this.mJsBridgeWorkQueue = config.jsBridgeWorkQueue;
        contextDebugInterface = config.contextDebugInterface;
        // The function listener receives the debug interface even when it is null.
        mJsFunctionListener.setContextDebugInterface(contextDebugInterface);
        mJsContextListener.addManagerContext(managerName());
        // This runs inside the superclass constructor, before subclass field initializers run, so
        // overrides may rely only on fields assigned above.
        initJsObject();
    }



    /**
     * 初始化js对象时执行 由子类实现
     */
    public abstract void initJsObject();

    /**
     * 销毁时执行
     */
    public void destroy() {
        this.exceptionHandler = null;
        // Removes the functions registered under this manager's context name.
        mJsContextListener.clearFunctionMap(managerName());
    }

    /**
     * 获取Manage名字，由子类实现
     *
     * @return Manager名字
     */
    public abstract String managerName();

    /**
     * 获取当前Manager下key对应的属性值
     *
     * @param key 属性名
     * @return 属性值
     */
    public Object getProperty(String key) {
        Object retObj = null;
        // A configured debugger takes precedence over the context listener for every property
        // read.
        if (contextDebugInterface != null) {
            retObj = contextDebugInterface.getPropertyObjectByKey(managerName(), key);
        } else {
            retObj = mJsContextListener.getPropertyObjectByKey(managerName(), key);
        }
        return retObj;
    }

    /**
     * 调用js当中的js函数执行
     *
     * @param functionName      function名称
     * @param parameterDataArgs 参数
     */
    public String invokeJSFunction(String functionName, Object... parameterDataArgs) {
        // A null or empty function name returns null without calling into JS.
        if (functionName != null && functionName.length() != 0) {
            if (contextDebugInterface != null) {
                // The debugger's result is serialized with fastjson, while the context listener's
                // result is returned as is.
                return JSON.toJSONString(contextDebugInterface.invokeJSFunction(managerName(), functionName,parameterDataArgs));
            } else {
                return mJsContextListener.invokeJSFunction(managerName(), functionName, parameterDataArgs);
            }
        }
        return null;
    }


    /**
     * 发送错误消息
     *
     * @param message 错误消息
     */
    public void sendErrorMessage(String message) {
        // Errors are dropped when no exception callback was configured, or after destroy has
        // cleared it.
        if (exceptionHandler != null) {
            exceptionHandler.javaExceptionHandler(message);
        }
    }

    /**
     * 生成java数据返回js的标准格式的数据
     *
     * @param success       成功或失败的tag
     * @param data          返回给js的数据体
     * @param errorCodeType 类型, 为空时视为成功
     */
    public static Map generateResponseData(boolean success, Map data, JsResponseCodeType errorCodeType) {
        Map jsonObject = new HashMap();
        jsonObject.put("success", success);
        jsonObject.put("data", data);
        // A null code type becomes 0. For example, generateResponseData(false, null, null) gives
        // success false, data null and errorCode 0.
        jsonObject.put("errorCode", errorCodeType == null ? JsResponseCodeType.CNJSResponseSuccess.getCodeType() : errorCodeType.getCodeType());
        return jsonObject;
    }
}
