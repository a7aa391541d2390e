/*
 * Connection, keep-alive, network availability and global background-data events, gathered in one
 * enum nested in an interface.
 */
package com.qiyukf.nimlib.dc.watcher.network;

/**
 * 网络状态定义
 */
public interface NetworkEnums {

    enum Event {
        CONN_ESTABLISHED,
        CONN_BROKEN,
        KEEP_ALIVE_TIMEOUT,
        NETWORK_UNAVAILABLE, // 网络不可用
        NETWORK_AVAILABLE,   // 网络可用
        NETWORK_CHANGE,
        BACKGROUND_DATA_OFF,  // 全局后台数据访问禁止
        BACKGROUND_DATA_ON    // 全局后台数据访问允许
    }
}
