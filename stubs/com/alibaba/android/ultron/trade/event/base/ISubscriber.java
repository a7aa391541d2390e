// Stand-in for the trade-event subscriber contract of Alibaba's Ultron trade framework
// (com.alibaba.android.ultron.trade.event.base). Written for the SDK files of the tree that it works
// with (it needs TradeEvent).
package com.alibaba.android.ultron.trade.event.base;

/**
 * Receives the trade events of the types it was registered for. A single method, so callers may
 * give it as a lambda.
 */
public interface ISubscriber<T extends TradeEvent> {

    void handleEvent(T event);
}
