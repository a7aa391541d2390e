// Stand-in for the Cainiao logistics SDK's runtime service interface (the host's sign-in state); nothing in
// the app implements it, so the detail page skips its login checks.
package com.taobao.cainiao.service;

import android.app.Activity;

import com.taobao.cainiao.service.base.CommonService;

public interface RuntimeService extends CommonService {
    boolean isLogin();

    void notLoginWhenResume(Activity activity);
}
