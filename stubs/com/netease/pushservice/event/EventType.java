// Stand-in for the NetEase push SDK's event types (com.netease.pushservice.event.EventType).
// There is no push server here; the constants only name the events listeners can be added for.
package com.netease.pushservice.event;

public enum EventType {
    SERVICE_CONNECT,
    SERVICE_CONNECT_FAILED,
    SERVICE_DISCONNECT,
    SERVICE_BIND,
    SERVICE_UNBOUND,
    SERVICE_SEND_FAILED,
    SERVICE_HEARTBEAT_FAILED,
    SEND_MESSAGE,
    REGISTER,
    BIND_ACCOUNT,
    CANCEL_BIND_ACCOUNT,
    REPORT_INFORMATION,
    OFFLINE_MESSAGE
}
