// Stand-in for the Bifrost JS bridge's unit of work run on its work queue.
package com.milavan.bifrost.jsbridge.thread.handler.runable;

public interface Action {
    void call();
}
