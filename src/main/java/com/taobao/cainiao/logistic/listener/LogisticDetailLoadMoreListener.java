// Stand-in for the Cainiao logistics SDK's load-more listener of the detail list.
package com.taobao.cainiao.logistic.listener;

public interface LogisticDetailLoadMoreListener {
    void loadMore();
}
