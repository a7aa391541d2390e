/*
 * Keeps link trace state in static fields and attaches it to outgoing analytics data. applyTraceId
 * and recordTrace derive a trace id and a uuid string from a link. The setters store these values
 * and also set UT global properties, first copying appKey into ClientVariables when that is empty.
 * wrapNetworkSender replaces NetworkSenderProxy's sender, read by reflection, with a SenderWrapper
 * that adds kltraceid, kluuid and extras to each message's value.properties before passing it on.
 * setAppKey2 and setDebug are fed from the facade's config.
 */
package onelink.facade;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.core.ClientVariables;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.onelink.utils.OneLinkUtils;
import com.taobao.monitor.network.INetworkSender;
import com.taobao.monitor.network.NetworkSenderProxy;
import com.ut.mini.UTAnalytics;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneTraceHelper {

    public static String traceId;
    public static String uuid;
    public static String appKey;
    public static boolean debugEnabled = false;
    /**
     * A plain HashMap without synchronisation; when non-empty, its entries are copied into each
     * wrapped message that has value.properties.
     */
    public static final Map<String, String> extras = new HashMap<>();
    /**
     * Stays null if the lookup fails, after which the get in wrapNetworkSender throws and the
     * exception is caught there.
     */
    public static Field senderField;

    static {
        try {
            senderField = NetworkSenderProxy.class.getDeclaredField("sender");
            senderField.setAccessible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //------------------------ for clientVars --------------------------
    public static void setGlobalProperty3(String key, String value) {
        try {
            if (TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())) {
                if (!TextUtils.isEmpty(appKey)) {
                    ClientVariables.getInstance().setAppKey(appKey);
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(key, value);
        } catch (Throwable e) {
        }
    }

    //----------------------  for globalProperty ------------------------
    public static void applyTraceId(Uri uri) {
        try {
            if (uri == null) {
                clearTraceId();
                return;
            }
            String traceId = uri.getQueryParameter("kltraceid");
            setTraceId(traceId);
        } catch (Throwable e) {
        }
    }

    /**
     * Builds type^callerPkg^randomUUID^dastr^uptime. When dastr is empty it falls back to
     * "__trackid_" plus track_id, and then to "unknown". Example: with no dastr and track_id=42
     * the fourth part is "__trackid_42".
     */
    public static void recordTrace(String type, String callerPkg, Uri uri) {
        try {
            if (uri == null) {
                clearUuid();
                return;
            }
            String dastr = uri.getQueryParameter("dastr");
            if (TextUtils.isEmpty(dastr)) {
                String trackId = uri.getQueryParameter("track_id");
                if (!TextUtils.isEmpty(trackId)) {
                    dastr = "__trackid_" + trackId;
                } else {
                    dastr = "unknown";
                }
            }
            setUuid(type + "^" + callerPkg + "^" + UUID.randomUUID().toString() + "^" + dastr + "^" + OneLinkUtils.uptime());
        } catch (Throwable e) {
        }
    }

    /**
     * The field is always cleared, but the UT property is removed only once ClientVariables has an
     * app key.
     */
    public static void clearTraceId() {
        try {
            traceId = null;
            if (!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())) {
                UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("kltraceid");
            }
        } catch (Throwable e) {
        }
    }

    public static void clearUuid() {
        try {
            uuid = null;
            if (!TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())) {
                UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("kluuid");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Empty input clears instead of storing. The field is set before the UT calls, so
     * SenderWrapper still sees the id if those calls throw.
     */
    public static void setTraceId(String traceId) {
        try {
            if (TextUtils.isEmpty(traceId)) {
                clearTraceId();
                return;
            }
            OneTraceHelper.traceId = traceId;
            if (TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())) {
                if (!TextUtils.isEmpty(appKey)) {
                    ClientVariables.getInstance().setAppKey(appKey);
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("kltraceid", traceId);
        } catch (Throwable e) {
        }
    }

    /**
     * Follows the same rules as setTraceId, for the kluuid property.
     */
    public static void setUuid(String uuid) {
        try {
            if (TextUtils.isEmpty(uuid)) {
                clearUuid();
                return;
            }
            OneTraceHelper.uuid = uuid;
            if (TextUtils.isEmpty(ClientVariables.getInstance().getAppKey())) {
                if (!TextUtils.isEmpty(appKey)) {
                    ClientVariables.getInstance().setAppKey(appKey);
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("kluuid", uuid);
        } catch (Throwable e) {
        }
    }

    public static String getTraceId() {
        return traceId;
    }

    public static String getUuid() {
        return uuid;
    }

    //--------------------  for NetWorkSender --------------------------

    public static class SenderWrapper implements INetworkSender {

        /**
         * Each message with a non-null value reaches this sender, changed or unchanged.
         */
        public final INetworkSender delegate;

        public SenderWrapper(INetworkSender delegate) {
            this.delegate = delegate;
        }

        /**
         * A null value is dropped without calling delegate. The payload is rewritten only when
         * value.properties exists and at least one of trace id, uuid or extras is set. Otherwise,
         * or on any parse error, the original string is forwarded as it is.
         */
        @Override
        public void send(String key, String value) {
            if (value != null) {
                boolean sent = false;
                try {
                    JSONObject parsedValue = JSON.parseObject(value);
                    boolean hasValue = parsedValue.containsKey("value");
                    if (hasValue) {
                        JSONObject valueJSONObject = parsedValue.getJSONObject("value");
                        if (valueJSONObject != null) {
                            boolean hasProperties = valueJSONObject.containsKey("properties");
                            if (hasProperties) {
                                JSONObject propertiesJSONObject = valueJSONObject.getJSONObject("properties");
                                boolean dispatched = false;
                                // Added keys overwrite same-named keys already in properties.
                                // Extras are put last, so an extra named kltraceid wins over the
                                // trace id.
                                if (!TextUtils.isEmpty(getTraceId())) {
                                    propertiesJSONObject.put("kltraceid", getTraceId());
                                    dispatched = true;
                                }
                                if (!TextUtils.isEmpty(getUuid())) {
                                    propertiesJSONObject.put("kluuid", getUuid());
                                    dispatched = true;
                                }
                                if (getExtras() != null && getExtras().size() > 0) {
                                    propertiesJSONObject.putAll(getExtras());
                                    dispatched = true;
                                }
                                if (dispatched) {
                                    String updatedValue = parsedValue.toJSONString();
                                    if (delegate != null) {
                                        // In debug mode, the whole message is logged for startup
                                        // or WindVane.UCT2 topics, and only the properties for
                                        // other topics.
                                        if (isDebug()) {
                                            String topic = parsedValue.getString("topic");
                                            Log.w("OneLink.OneTrace", "================================" + topic + "================================");
                                            if (topic != null && (topic.contains("startup") || topic.contains("WindVane.UCT2"))) {
                                                OneLinkUtils.logLong(Log.WARN, "OneLink.OneTrace", JSON.toJSONString(parsedValue, true), null);
                                            } else {
                                                Log.w("OneLink.OneTrace", propertiesJSONObject.toJSONString());
                                            }
                                        }
                                        // sent is set before delegate.send, so an exception from
                                        // the delegate is not followed by a second send of the
                                        // original value.
                                        sent = true;
                                        delegate.send(key, updatedValue);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                if (delegate != null && !sent) {
                    delegate.send(key, value);
                }
            }
        }

    }

    public static Map getExtras() {
        return extras;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    /**
     * Nothing here removes extras; a put with an existing key replaces its value.
     */
    public static void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public static String getExtra(String key) {
        return extras.get(key);
    }

    //------------------ for inject --------------------------
    // wraps the current sender of NetworkSenderProxy unless it is already wrapped
    public static void wrapNetworkSender() {
        try {
            INetworkSender sender = (INetworkSender) senderField.get(NetworkSenderProxy.instance());
            if (sender instanceof SenderWrapper) {
                return;
            }
            if (sender != null) {
                setSender2(sender);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs a new wrapper unconditionally, so passing an already wrapped sender nests wrappers.
     */
    public static void setSender2(INetworkSender sender) {
        NetworkSenderProxy.instance().setSender(new SenderWrapper(sender));
    }

    public static void setAppKey2(String appKey) {
        OneTraceHelper.appKey = appKey;
    }

    public static void setDebug(boolean debug) {
        OneTraceHelper.debugEnabled = debug;
    }
}
