// Stand-in for the app-level receiver interface of the Taobao ACCS push channel SDK
// (com.taobao.accs): the SDK reports binds and data to it and asks it which service class handles
// a service name. No channel connects in this build, so nothing calls it.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    void onData(String userId, String dataId, byte[] data);

    String getService(String serviceName);

    Map<String, String> getAllServices();
}
