// Stand-in for the Cainiao logistics SDK's raw touch listener of the detail list.
package com.taobao.cainiao.logistic.listener;

import android.view.MotionEvent;

public interface LogisticDetailRecycleOnTouchListener {
    void onTouchEvent(MotionEvent event);
}
