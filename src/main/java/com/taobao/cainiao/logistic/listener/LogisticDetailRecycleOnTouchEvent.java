// Stand-in for the Cainiao logistics SDK's touch listener of the detail list.
package com.taobao.cainiao.logistic.listener;

public interface LogisticDetailRecycleOnTouchEvent {
    void onRecycleViewOnTouch();
}
