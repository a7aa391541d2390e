// Stand-in for the Bifrost JS bridge's unit of work that gives back a value, run on its work
// queue.
package com.milavan.bifrost.jsbridge.thread.handler.runable;

public interface Func<T> {
    T call();
}
