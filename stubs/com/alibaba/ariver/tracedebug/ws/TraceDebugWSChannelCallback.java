// Stand-in for the Ariver trace-debug kit's channel listener (com.alibaba.ariver.tracedebug.ws), which
// the tree's channel calls and its trace manager implements: the channel's open, close, error and
// messages.
package com.alibaba.ariver.tracedebug.ws;

public interface TraceDebugWSChannelCallback {

    void onChannelConnected(String socket);

    void onConnectClosed(String socket);

    void onConnectError(String socket, int reasonCode, String description);

    void onMessage(byte[] bytes);

    void onMessage(String text);
}
