// Stand-in for the Cainiao logistics SDK's step that the detail activity runs on each registered lifecycle
// callback.
package com.taobao.cainiao.logistic.listener;

import android.app.Activity;

public interface ActivityLifeCycleExecutor {
    void execute(Activity activity, ActivityLifeCycleCallBack callBack);
}
