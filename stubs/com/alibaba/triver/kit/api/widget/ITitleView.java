// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.widget;

/** A title bar seen as a set of actions. */
public interface ITitleView {
    /** The first action that is an instance of the given type, or null. */
    <T> T getAction(Class<T> type);

    void addCenterAction(Action action, int index);

    void removeAction(Action action);
}
