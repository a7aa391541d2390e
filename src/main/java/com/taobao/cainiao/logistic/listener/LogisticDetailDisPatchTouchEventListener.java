// Stand-in for the Cainiao logistics SDK's touch hook of a fragment shown in the detail activity.
package com.taobao.cainiao.logistic.listener;

import android.view.MotionEvent;

public interface LogisticDetailDisPatchTouchEventListener {
    void dispatchTouchEvent(MotionEvent event);
}
