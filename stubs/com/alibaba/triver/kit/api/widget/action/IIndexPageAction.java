// Stand-in for part of the Triver mini-app kit API (com.alibaba.triver.kit.api), the kit of the mini-app
// engine, which is not in this build: plain types only, no mini-app runs here.
package com.alibaba.triver.kit.api.widget.action;

public interface IIndexPageAction {
    boolean hasIndexBadge();

    void scaleIndexBadge();

    void resetIndexBadge();
}
