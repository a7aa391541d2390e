// Stand-in for the Cainiao logistics SDK's log service interface (TLog in the host); nothing in the app
// registers one, so LogisticLog stays silent.
package com.taobao.cainiao.service;

import android.content.Context;

import com.taobao.cainiao.service.base.CommonService;

public interface TLogService extends CommonService {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);

    void reportCrash(Context context, String msg, Throwable throwable);
}
