// Stand-in for the service registry of Alibaba's Tangram layout engine (com.tmall.wireless.tangram):
// the engine hands each cell the services of its page (the event bus among them).
package com.tmall.wireless.tangram.core.service;

public interface ServiceManager {

    <T> T getService(Class<T> type);
}
