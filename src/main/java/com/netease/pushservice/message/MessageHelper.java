/*
 * Static helpers for a push client that build outgoing messages and read incoming ones. Outgoing
 * messages get an id from a single shared counter, a topic with the message type appended, and a
 * JSON body whose fields depend on the message type. Incoming acknowledgement and service-event
 * JSON is parsed into PushEvent objects, and events are sent to listeners grouped by Context. The
 * counter is the only mutable state. Other helpers run an HTTP GET, read registered domains from a
 * properties file, and find the highest version among running versioned services.
 */
package com.netease.pushservice.message;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.EventError;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.PushEvent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息辅助类
 */
public class MessageHelper {

    private final static String logTag = LogUtil.tagOf(MessageHelper.class);

    /**
     * One sequence is shared by all message types, so successive calls can yield r0, b1, s2; only
     * types that get an id advance it.
     */
    private static long messageIdCounter = 0;

    /**
     * 生成随机的睡眠时间（取值范围为最大时间的一半到最大时间）
     *
     * @param maxTime 最大时间
     * @return 睡眠时间
     */
    public static int randomWaitTime(int maxTime) {
        LogUtil.i(logTag, "randomWaitTime()...");
        // nextDouble lies in [0,1), and draws below 0.5 are shifted up by 0.5, so temp is uniform
        // in [0.5,1). For example, maxTime 1000 with a draw of 0.2 gives 0.7 and returns 700, so
        // the result lies in [maxTime/2, maxTime) after truncation.
        double temp = (new Random()).nextDouble();
        temp = temp < 0.5 ? temp + 0.5 : temp;
        int result = (int) (maxTime * temp);
        LogUtil.i(logTag, "generate a random long number : " + result);
        return result;
    }

    /**
     * 生成消息ID
     *
     * @param type 消息类型
     * @return 消息ID
     */
    public static String generateMsgId(MessageType type) {
        LogUtil.i(logTag, "generateMsgId()...");
        String msgId = null;
        // Resetting before the post-increment means the counter never overflows, and
        // Long.MAX_VALUE itself is never used in an id.
        if (messageIdCounter == Long.MAX_VALUE) {
            messageIdCounter = 0;
        }
        // Types without a case leave the counter untouched and return null, so callers must handle
        // a null id.
        switch (type) {
            case register:
                msgId = "r" + messageIdCounter++;
                break;
            case bind:
                msgId = "b" + messageIdCounter++;
                break;
            case cancel_bind:
                msgId = "c" + messageIdCounter++;
                break;
            case ordinary:
                msgId = "s" + messageIdCounter++;
                break;
            case reportInfo:
                msgId = "i" + messageIdCounter++;
                break;
            default:
                LogUtil.i(logTag, "error message type to generate message id.");
                break;
        }
        return msgId;
    }

    /**
     * 将SUB或PUB消息中的TOPIC转换成MQTT需要的TOPIC（添加消息类型）
     *
     * @param type  消息类型
     * @param topic topic字符串
     * @return 转换后的topic字符串
     */
    public static String transformTopic(MessageType type, String topic) {
        LogUtil.i(logTag, "transformTopic()...");
        StringBuffer sb = new StringBuffer();
        // For example, topic "abc" with type bind gives "abc/bind", using the enum's toString.
        sb.append(topic).append("/").append(type.toString());
        return sb.toString();
    }

    /**
     * 将消息内容转换成JSON数据结构形式，供底层消息使用
     *
     * @param type        消息类型
     * @param hashMap     文本信息
     * @param arraySet    集合信息（以分号连接）
     * @param strDatas    字符串信息
     * @return 转换后字符串
     */
    @SuppressWarnings("rawtypes")
    public static String transformJsonData(MessageType type,
                                           Map hashMap, Set<String> arraySet, String... strDatas) {
        LogUtil.i(logTag, "transformJSONData()...");
        String jsonData = null;
        JSONObject jsonnObject = new JSONObject();
        Iterator<?> iterator = null;
        String[] arrayDomain = null;
        String domains = "";

        // Map entries are written first, so any type-specific field below with the same key
        // overwrites them. Keys and values are cast to String; a ClassCastException is not caught
        // here, because only JSONException is.
        if (hashMap != null) {
            iterator = hashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                try {
                    Map.Entry element = (Map.Entry) iterator.next();
                    jsonnObject.put(((String) element.getKey()).toString(), ((String) element.getValue())
                            .toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The set is joined with ";" in its iteration order, so {"a","b"} can give "a;b". An empty
        // set gives "" but still leaves arrayDomain non-null.
        if (arraySet != null) {
            arrayDomain = arraySet.toArray(new String[arraySet.size()]);
            for (int i = 0; i < arrayDomain.length; i++) {
                if (i != (arrayDomain.length - 1)) {
                    domains += arrayDomain[i] + ";";
                } else {
                    domains += arrayDomain[i];
                }
            }
        }

        // Each type reads strDatas at fixed positions; too few values throws
        // ArrayIndexOutOfBoundsException, which the JSONException handlers do not catch.
        switch (type) {
            case register:
            case bind:
                try {
                    // register needs 7 values (indexes 0 to 6); bind needs 12, adding user,
                    // timestamp, signature, nonce and expiry at 7 to 11.
                    jsonnObject.put("deviceId", strDatas[0]);
                    jsonnObject.put("deviceModel", strDatas[1]);
                    jsonnObject.put("osVersion", strDatas[2]);
                    jsonnObject.put("sdkVersion", strDatas[3]);
                    jsonnObject.put("productVersion", strDatas[4]);
                    jsonnObject.put("productKey", strDatas[5]);
                    jsonnObject.put("msgId", strDatas[6]);
                    if (type == MessageType.bind) {
                        jsonnObject.put("user", strDatas[7]);
                        jsonnObject.put("timestamp", strDatas[8]);
                        jsonnObject.put("signature", strDatas[9]);
                        jsonnObject.put("nonce", strDatas[10]);
                        //添加过期时间参数
                        jsonnObject.put("expire_time", strDatas[11]);
                    }
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add register|bind message failed--> JSON exception ", e);
                }
                break;
            case reg_bind:
                try {
                    // For reg_bind, index 0 is a flag that is not written, and the fields come
                    // from indexes 1 to 8, so 9 values are needed.
                    jsonnObject.put("user", strDatas[1]);
                    jsonnObject.put("deviceId", strDatas[2]);
                    jsonnObject.put("timestamp", strDatas[3]);
                    jsonnObject.put("msgId", strDatas[4]);
                    jsonnObject.put("signature", strDatas[5]);
                    jsonnObject.put("productKey", strDatas[6]);
                    jsonnObject.put("nonce", strDatas[7]);
                    //添加过期时间参数
                    jsonnObject.put("expire_time", strDatas[8]);
                    //第一个参数为yes时，删除nonce字段
                    if (strDatas[0].equals("yes")) {
                        // has() guards the case where put with a null value stored no nonce key.
                        if (jsonnObject.has("nonce"))
                            jsonnObject.remove("nonce");
                    }
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add reg_bind message failed--> JSON exception ", e);
                }
                break;
            case cancel_bind:
                try {
                    jsonnObject.put("user", strDatas[0]);
                    jsonnObject.put("msgId", strDatas[1]);
                    jsonnObject.put("deviceId", strDatas[2]);

                } catch (JSONException e) {
                    LogUtil.e(logTag, "add cancel_bind message failed --> JSON exception ", e);
                }
                break;
            case ordinary:
                try {
                    jsonnObject.put("msgId", strDatas[0]);
                    jsonnObject.put("domain", strDatas[1]);
                    jsonnObject.put("deviceId", strDatas[2]);

                } catch (JSONException e) {
                    LogUtil.e(logTag, "add ordinary message failed --> JSON exception ", e);
                }
                break;
            case reportInfo:
                try {
                    jsonnObject.put("msgId", strDatas[0]);
                    jsonnObject.put("domain", strDatas[1]);
                    jsonnObject.put("deviceId", strDatas[2]);

                } catch (JSONException e) {
                    LogUtil.e(logTag, "add report information message failed --> JSON exception ", e);
                }
                break;
            case reconnect:
                try {
                    jsonnObject.put("deviceId", strDatas[0]);
                    jsonnObject.put("broadcast", strDatas[1]);
                    jsonnObject.put("attachment", strDatas[2]);
                    // users is added only when a set was passed, and is "" for an empty set.
                    if (arrayDomain != null) {
                        jsonnObject.put("users", domains);
                    }
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add reconnect message failed --> JSON exception ", e);
                }
                break;
            case reconnect2:
                try {
                    jsonnObject.put("deviceId", strDatas[0]);
                    // Unlike reconnect, users arrives as a ready-made string at index 3, and empty
                    // strings are left out. All four values must be present and non-null, because
                    // equals is called on each.
                    if (!strDatas[1].equals("")) {
                        jsonnObject.put("broadcast", strDatas[1]);
                    }
                    if (!strDatas[2].equals("")) {
                        jsonnObject.put("attachment", strDatas[2]);
                    }
                    if (!strDatas[3].equals("")) {
                        jsonnObject.put("users", strDatas[3]);
                    }
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add reconnect2 message failed --> JSON exception ",
                            e);
                }
                break;
            case uninstall:
                try {
                    jsonnObject.put("deviceId", strDatas[0]);
                    // domains is always written, as "" when no set was passed.
                    jsonnObject.put("domains", domains);
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add uninstall message failed --> JSON exception ",
                            e);
                }
                break;
            case verify:
                try {
                    jsonnObject.put("key", strDatas[0]);
                    jsonnObject.put("platform", strDatas[1]);
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add verify message failed --> JSON exception ", e);
                }
                break;
            case ack:
                try {
                    jsonnObject.put("user", strDatas[0]);
                    // Here the set carries the message ids being acknowledged, joined by ";".
                    // timestamp is optional, but index 2 must still exist, even if it holds null.
                    jsonnObject.put("msgIds", domains);
                    jsonnObject.put("types", strDatas[1]);
                    if (strDatas[2] != null) {
                        jsonnObject.put("timestamp", strDatas[2]);
                    }
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add ack message failed --> JSON exception ", e);
                }
                break;
            case offline:
                try {
                    jsonnObject.put("deviceId", strDatas[0]);
                    jsonnObject.put("broadcast", strDatas[1]);
                    jsonnObject.put("attachment", strDatas[2]);
                    if (arrayDomain != null) {
                        jsonnObject.put("users", domains);
                    }
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add offline message failed --> JSON exception ", e);
                }
                break;
            // All five service events share a single "code" field taken from index 0.
            case service_connect:
            case service_connect_failed:
            case service_disconnect:
            case service_send_failed:
            case service_heartbeat_failed:
                try {
                    jsonnObject.put("code", strDatas[0]);
                } catch (JSONException e) {
                    LogUtil.e(logTag, "add service_event message failed --> JSON exception ", e);
                }
                break;
            // Unknown types still return whatever the map produced, which can be "{}".
            default:
                LogUtil.i(logTag, "error message type");
                break;
        }
        jsonData = jsonnObject.toString();
        return jsonData;
    }

    /**
     * 以GET方式请求URL并获取HTTP回复
     *
     * @param urlString 请求地址
     * @return URL回复
     */
    public static String getHttpResponse(String urlString) {
        LogUtil.i(logTag, "getHttpResponse()...");
        // Any failure is logged and an empty string is returned, so callers cannot tell an error
        // from an empty body. Lines are joined without separators.
        String result = "";
        URL url;
        HttpURLConnection conn = null;
        BufferedReader in;
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            // The connection timeout is 5 seconds and the read timeout is 3 seconds; hitting
            // either ends up in the catch and gives "".
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(3 * 1000);
            conn.setRequestMethod("GET");
            in = new BufferedReader(new InputStreamReader(
                    conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
            in.close();
        } catch (Exception e) {
            LogUtil.e(logTag, "http request error", e);
        } finally {
            // Disconnecting in finally releases the connection on both the success path and the
            // error path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * 获取存储于配置文件中所有注册过的domain
     *
     * @return domain集合
     */
    public static Set<String> getAllRegisterDomains() {
        LogUtil.i(logTag, "getAllRegisterDomains()...");
        Set<String> domainSet = null;
        Properties properties = ConfigUtil
                .loadProperties("register_domain.dat");
        // A missing file (null properties) yields null. Each stored value is decoded with
        // ConfigUtil.decodeValue before use.
        if (properties != null) {
            domainSet = new HashSet<String>();
            String value = null;
            for (Object key : properties.keySet()) {
                value = properties.getProperty(key.toString());
                String temp = ConfigUtil.decodeValue(value);
                // Values that decode to an empty string are skipped. The set de-duplicates domains
                // stored under different keys.
                if (!temp.equals("") && temp != null) {
                    domainSet.add(temp);
                }
            }
            // An empty result becomes null, so callers never receive an empty set and must check
            // for null in both cases.
            if (domainSet.size() == 0) {
                domainSet = null;
            }
        }
        return domainSet;
    }

    /**
     * 添加事件监听器
     *
     * @param eventListeners 事件监听器集合
     * @param context        Context对象
     * @param eventListener  要添加的事件监听器
     */
    public static void addEvent(Map<Context, List<EventListener>> eventListeners, Context context,
                                EventListener eventListener) {
        LogUtil.i(logTag, "addEvent()...");

        // Listeners are grouped per Context. Duplicates are not filtered, so a listener added
        // twice is called twice by processEvent.
        if (!eventListeners.containsKey(context)) {
            List<EventListener> listeners = new ArrayList<EventListener>();
            listeners.add(eventListener);
            eventListeners.put(context, listeners);
        } else {
            List<EventListener> listeners = eventListeners.get(context);
            listeners.add(eventListener);
            eventListeners.put(context, listeners);
        }
    }

    /**
     * 事件分发、处理
     *
     * @param eventListeners 事件监听器集合
     * @param eventType      事件类型
     */
    public static void processEvent(Map<Context, List<EventListener>> eventListeners,
                                    EventType eventType) {
        LogUtil.i(logTag, "processEvent()...");

        // Each listener gets its own PushEvent, always marked successful with no error. Order
        // across contexts follows the map's iteration order. An exception thrown by a listener
        // propagates and skips the listeners that remain.
        for (Map.Entry<Context, List<EventListener>> entry : eventListeners
                .entrySet()) {
            List<EventListener> listeners = entry.getValue();
            if (listeners != null) {
                for (EventListener l : listeners) {
                    PushEvent event = new PushEvent();
                    event.setSuccess(true);
                    event.setType(eventType);
                    event.setError(null);
                    l.onEvent(event);
                }
            }
        }
    }

    /**
     * 判断高版本的服务是否存在
     *
     * @return 是/否
     */
    public static boolean hasLargerVersionService(Context context) {
        LogUtil.i(logTag, "hasLargerVersionService()...");
        // This is true only when a started service with a version suffix of 2 or more is found;
        // with none, getServiceVersion returns -1.
        return getServiceVersion(context) > 1;
    }

    /**
     * 生成范围内的随机数
     *
     * @param range 范围
     * @return 随机数
     */
    public static int randomInt(int range) {
        // range must be positive, or Random.nextInt throws IllegalArgumentException; the result
        // lies in 0 to range-1.
        return new Random().nextInt(range);
    }

    /**
     * 获取service版本
     *
     * @param context Context对象
     * @return 正在运行的服务的最大版本号，没有时为-1
     */
    public static int getServiceVersion(Context context) {
        LogUtil.i(logTag, "getServiceVersion()...");
        int maxVersion = -1;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (runningServiceInfos == null
                || runningServiceInfos.size() == 0) {
            return maxVersion;
        }
        for (int i = 0; i < runningServiceInfos.size(); i++) {
            ActivityManager.RunningServiceInfo info = runningServiceInfos.get(i);
            ComponentName serviceCName = info.service;
            // Only started services whose class name contains the versioned prefix are counted.
            if (serviceCName
                    .getClassName()
                    .contains(
                            "com.netease.pushservice.core.PushDLMessageService_V")
                    && info.started) {
                // The suffix after the prefix length is parsed as the version, so
                // "com.netease.pushservice.core.PushDLMessageService_V3" gives 3. This assumes the
                // name starts with the prefix; a non-numeric suffix throws NumberFormatException,
                // which is not caught.
                int currentVersion = Integer.parseInt(serviceCName
                        .getClassName()
                        .substring(
                                "com.netease.pushservice.core.PushDLMessageService_V"
                                        .length()));
                if (currentVersion > maxVersion) {
                    maxVersion = currentVersion;
                }
            }
        }

        return maxVersion;
    }

    /**
     * 获取系统事件或broker ack信息
     *
     * @param type 事件消息类型
     * @param data 事件数据
     * @return 系统事件对象
     */
    public static PushEvent transformEvent(MessageType type, String data) {
        LogUtil.i(logTag, "transformEvent()...");
        PushEvent event = new PushEvent();
        JSONObject jsonObject = null;
        int code;
        try {
            // data must be valid JSON with an integer "code"; otherwise the method returns null
            // before any type is set.
            jsonObject = new JSONObject(data);
            event.fromJson(jsonObject);
            code = jsonObject.getInt("code");
        } catch (JSONException e) {
            LogUtil.e(logTag, "new JSONObject failed --> JSON exception ", e);
            return null;
        }
        // Code 200 means success. Any other code attaches an EventError with the code and the
        // message from ErrorCodeMapper, while the success flag stays as fromJson or the PushEvent
        // default left it.
        if (code == 200) {
            event.setSuccess(true);
            event.setError(null);
        } else {
            EventError error = new EventError();
            error.setCode(code);
            error.setMessage(ErrorCodeMapper.getMessage(code));
            event.setError(error);
        }
        // Types without a mapping return null even after a successful parse, so null covers both
        // bad input and an unsupported type.
        switch (type) {
            case registerack:
                event.setType(EventType.REGISTER);
                break;
            case bindack:
                event.setType(EventType.BIND_ACCOUNT);
                break;
            case cancel_bindack:
                event.setType(EventType.CANCEL_BIND_ACCOUNT);
                break;
            case reportInfoack:
                event.setType(EventType.REPORT_INFORMATION);
                break;
            case service_connect:
                event.setType(EventType.SERVICE_CONNECT);
                break;
            case service_connect_failed:
                event.setType(EventType.SERVICE_CONNECT_FAILED);
                break;
            case service_disconnect:
                event.setType(EventType.SERVICE_DISCONNECT);
                break;
            case service_send_failed:
                event.setType(EventType.SERVICE_SEND_FAILED);
                break;
            case service_heartbeat_failed:
                event.setType(EventType.SERVICE_HEARTBEAT_FAILED);
                break;
            default:
                LogUtil.w(logTag, "error system message type");
                event = null;
                break;
        }
        // The log reads event.getType(), which is set in every branch that keeps event non-null.
        if (event != null) {
            LogUtil.i(logTag, "event success is : " + event.isSuccess()
                    + " event type: " + event.getType().toString());
        }
        return event;
    }

    /**
     * 获取UUID
     *
     * @param context Context对象
     * @return 返回UUID
     */
    public static String generateUuid(Context context) {
        LogUtil.i(logTag, "generateUUID()...");
        // The id is the device id from DeviceUtil with the fixed suffix "_G6".
        String uuid = DeviceUtil.getDeviceId(context) + "_G6";
        LogUtil.i("uuid is :",uuid);
        return uuid;
    }
}
