// Stand-in for the Ariver trace-debug kit's channel states (com.alibaba.ariver.tracedebug.ws), as the
// tree's channel and cache pool set and read them.
package com.alibaba.ariver.tracedebug.ws;

public enum TraceDebugWSChannelStatus {
    DISCONNECT, CONNECTING, CONNECTED
}
