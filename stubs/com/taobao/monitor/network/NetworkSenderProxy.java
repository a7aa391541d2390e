// Stand-in for the APM monitor SDK's sender proxy (com.taobao.monitor.network).
// Holds the sender in a field named "sender" (the app reads it by reflection) and forwards to it.
package com.taobao.monitor.network;

public class NetworkSenderProxy implements INetworkSender {
    private static final NetworkSenderProxy INSTANCE = new NetworkSenderProxy();

    private INetworkSender sender;

    private NetworkSenderProxy() {
    }

    public static NetworkSenderProxy instance() {
        return INSTANCE;
    }

    public NetworkSenderProxy setSender(INetworkSender sender) {
        this.sender = sender;
        return this;
    }

    @Override
    public void send(String key, String value) {
        INetworkSender s = sender;
        if (s != null) {
            s.send(key, value);
        }
    }
}
