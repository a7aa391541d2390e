// Stand-in for part of the Ultron dynamic-page engine SDK (com.alibaba.android.ultron). Written for
// the SDK files of the tree that it works with (it needs them).
package com.alibaba.android.ultron.event.base;

public interface ISubscriber {

    void handleEvent(UltronEvent event);
}
