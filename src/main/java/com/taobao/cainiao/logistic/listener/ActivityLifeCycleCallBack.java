// Stand-in for the Cainiao logistics SDK's listener of the detail activity's lifecycle, registered through
// LogisticDetailActivity.registerActivityLifecycleListener.
package com.taobao.cainiao.logistic.listener;

import android.app.Activity;
import android.os.Bundle;

public interface ActivityLifeCycleCallBack {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(Activity activity);
}
