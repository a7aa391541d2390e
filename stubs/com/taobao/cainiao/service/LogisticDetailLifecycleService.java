// Stand-in for the Cainiao logistics SDK's hook on the detail page's lifecycle, which a host app may
// register; nothing in the app does.
package com.taobao.cainiao.service;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.cainiao.service.base.CommonService;

public interface LogisticDetailLifecycleService extends CommonService {
    void onCreateExecuting(Activity activity, Bundle savedInstanceState);

    void onStartExecuting(Activity activity);

    void onResumeExecuting(Activity activity);

    void onPauseExecuting(Activity activity);

    void onStopExecuting(Activity activity);

    void onDestroyExecuting(Activity activity);
}
