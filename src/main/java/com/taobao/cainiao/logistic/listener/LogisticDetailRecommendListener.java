// Stand-in for the Cainiao logistics SDK's recommendation listener of the detail list.
package com.taobao.cainiao.logistic.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface LogisticDetailRecommendListener {
    void showRewardView(RecyclerView recyclerView);
}
