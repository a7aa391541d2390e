// Stand-in for the network-lifecycle hook of Taobao's network library (com.taobao.network.lifecycle):
// one listener of the library's events.
package com.taobao.network.lifecycle;

public interface Observer {

    void call(Object event);
}
