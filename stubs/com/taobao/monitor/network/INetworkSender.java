// Stand-in for the APM monitor SDK's network sender interface (com.taobao.monitor.network).
// Only the member that the app calls: send(key, value).
package com.taobao.monitor.network;

public interface INetworkSender {
    void send(String key, String value);
}
