/*
 * Holds switch values pushed over the tools WebSocket so that switch lookups can be answered with
 * mock data. init registers a persistent SWITCH_MOCK handler, but only in network start mode. Each
 * received message's key is recorded in a set and its value in a map, and a later message with the
 * same key replaces the value. Callers first ask needInterceptConfig whether a key is mocked, then
 * read the value through the typed getter that fits, which converts string values and casts the
 * others.
 */
package com.alibaba.ariver.tools.biz.switchmock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Switch 开关的 mock
 * 通过 WebSocket 接收 key/value 形式的 mock 配置，对命中的 key 拦截并返回 mock 数据
 */
public class SwitchMockManager {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile SwitchMockManager sInstance;

    /**
     * Raw mocked value per key, exactly as taken from the message's "value" field; it may be a
     * string, a boolean or a JSON node.
     */
    private Map<String, Object> mMockedKeysMap = new ConcurrentHashMap<>();

    /**
     * Keys that have been mocked; a plain HashSet, so every access goes through a lock on the set
     * itself.
     */
    private final Set<String> mMockedKeysSet = new HashSet<>();

    static {
        ReportUtil.addClassCallTime(-1339375695);
    }

    private SwitchMockManager() {

    }

    public static SwitchMockManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitchMockManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchMockManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs the tools manager's WebSocket wrapper to be ready; in any other start mode nothing is
     * registered and no key is ever mocked.
     */
    public void init() {
        final RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (manager.getStartMode() == RVToolsStartMode.NETWORK) {
            manager.getWebSocketWrapper().registerResponseHandler(MessageType.SWITCH_MOCK, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    BaseResponse baseResponse = BaseResponse.parseFromMessage(message);
                    onReceiveSwitchMockConfig(baseResponse.getData());
                }

                @Override
                public boolean needKeep() {
                    // Returning true keeps this handler registered after each dispatch, so every
                    // later mock message is handled too.
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    /**
     * Expects the response data to carry "key" and "value"; a repeated key overwrites the earlier
     * value while the set keeps a single entry.
     */
    private void onReceiveSwitchMockConfig(JSONObject config) {
        String key = config.getString("key");
        Object value = config.get("value");
        synchronized (mMockedKeysSet) {
            mMockedKeysSet.add(key);
        }
        mMockedKeysMap.put(key, value);
    }

    public boolean needInterceptConfig(String key) {
        synchronized (mMockedKeysSet) {
            return mMockedKeysSet.contains(key);
        }
    }

    public String getMockedString(String key) {
        return (String)mMockedKeysMap.get(key);
    }

    public boolean getMockedBoolean(String key) {
        Object mockedObj = mMockedKeysMap.get(key);
        // For example "TRUE" yields true and "yes" yields false; a non-string value is unboxed as
        // a Boolean.
        if (mockedObj instanceof String) {
            return "true".equalsIgnoreCase((String)mockedObj);
        } else {
            return (boolean)mockedObj;
        }
    }

    public JSONObject getMockedJSONObject(String key) {
        Object mockedObj = mMockedKeysMap.get(key);
        // A string value is parsed with fastjson on every call, so each call returns a new object;
        // any other value is cast as stored.
        if (mockedObj instanceof String) {
            return JSON.parseObject((String)mockedObj);
        } else {
            return (JSONObject) mockedObj;
        }
    }

    public JSONArray getMockedJSONArray(String key) {
        Object mockedObj = mMockedKeysMap.get(key);
        if (mockedObj instanceof String) {
            return JSON.parseArray((String)mockedObj);
        } else {
            return (JSONArray)mockedObj;
        }
    }

}
