/*
 * Names the message kinds exchanged with the server; register, reg_bind, bind, cancel_bind,
 * reportInfo and ordinary are what MessageServiceBinder sends.
 */
package com.netease.pushservice.core;

/** 消息类型枚举，定义了从服务器发送或向服务器发送的消息类型 */
public enum MessageType {
    register, reg_bind, bind, cancel_bind, ordinary, reportInfo, reconnect,reconnect2,reconnect2_ack, uninstall, verify, ack, registerack, bindack, cancel_bindack, uninstallack, reportInfoack, broadcast, specify, ping, pong, attachment, offline, service_connect, service_connect_failed, service_disconnect, service_send_failed, service_heartbeat_failed
}
