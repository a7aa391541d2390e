// Stand-in for the NetEase push SDK's message service (com.netease.pushservice.core.PushDLMessageService_V1)
// and the push server behind it, which can't be had: the "server" is local. Once the service is
// started, every domain the app registered counts as connected; what the app sends (register, bind,
// cancel, ...) is kept in SENT and a register marks its domain registered; acks the app sends are
// kept in ACKED. A push from the server reaches the app through deliver(): a broadcast to the app's
// package whose action is the domain, with the topic ("domain/type") and the message.
package com.netease.pushservice.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.pushservice.message.LogUtil;
import com.netease.pushservice.message.MessageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushDLMessageService_V1 extends Service {
    public static final String TAG = LogUtil.getTag(PushDLMessageService_V1.class);
    public static final String ACTION = "netease.pomelo.push.dl.messageservice_V1";

    /** Domain -> 0 not connected, 1 connected, 3 registered. */
    static final Map<String, Integer> domainStates = new ConcurrentHashMap<>();
    /** What the local server received from the app: "type domain message". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();
    /** Acks of pushes the app took: "domain message-id". */
    public static final List<String> ACKED = new CopyOnWriteArrayList<>();

    final Connection connection = new Connection();
    final Map<String, MessageOptions> domainOptions = new HashMap<>();
    final Map<String, String> requests = new HashMap<>();
    List<String> bindDomains;
    String deviceId;
    String sdkVersion = "1";

    public static Intent getServiceIntent() {
        return new Intent(ACTION);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        deviceId = MessageHelper.generateUuid(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String ackDomain = intent == null ? null : intent.getStringExtra("pomelo_ack_domain");
        if (ackDomain != null) {
            ACKED.add(ackDomain + " " + intent.getStringExtra("pomelo_ack_message"));
        }
        connection.connected = true;
        Set<String> domains = MessageHelper.getAllRegisterDomains();
        if (domains != null) {
            for (String domain : domains) {
                if (!domainStates.containsKey(domain)) {
                    domainStates.put(domain, 1);
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MessageServiceBinder(this);
    }

    Integer getDomainStatus(String domain) {
        Integer status = domain == null ? null : domainStates.get(domain);
        return status == null ? 0 : status;
    }

    void recordRequest(String domain, MessageType type, String alias, String secret) {
        requests.put(domain + "/" + type, alias);
    }

    /** Hands a message to the local server; a register makes its domain registered. */
    void sendMessage(MessageType type, String domain, String message) {
        if (!connection.isConnected()) {
            return;
        }
        SENT.add(type + " " + domain + " " + message);
        if (type == MessageType.register || type == MessageType.reg_bind) {
            domainStates.put(domain, 3);
        }
    }

    /** The local server pushes a message of the given type ("specify" or "broadcast") to the app. */
    public static void deliver(Context context, String domain, MessageType type, String message) {
        Intent intent = new Intent(domain);
        intent.setPackage(context.getPackageName());
        intent.putExtra("topic", MessageHelper.transformTopic(type, domain));
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    /** The link to the local server: up once the service was started. */
    static final class Connection {
        boolean connected;

        boolean isConnected() {
            return connected;
        }
    }
}
