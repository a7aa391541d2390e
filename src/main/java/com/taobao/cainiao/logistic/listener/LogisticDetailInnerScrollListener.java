// Stand-in for the Cainiao logistics SDK's scroll listener of the detail list.
package com.taobao.cainiao.logistic.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface LogisticDetailInnerScrollListener {
    void onScrollDown(RecyclerView recyclerView, int dy);

    void onScrollUp(RecyclerView recyclerView, int dy);
}
