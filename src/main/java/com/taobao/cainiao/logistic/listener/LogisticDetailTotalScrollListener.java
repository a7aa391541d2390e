// Stand-in for the Cainiao logistics SDK's listener of the detail list's drag over the map: the top margin
// while it moves and where it settles.
package com.taobao.cainiao.logistic.listener;

public interface LogisticDetailTotalScrollListener {
    void scrolling(int topMargin);

    void finishScroll(int topMargin);
}
