// Stand-in for the Cainiao logistics SDK's JS bridge service interface, which the host app implements: it
// tells the SDK whether the web core is ready and where the JS engine's libraries are.
package com.taobao.cainiao;

import android.content.Context;

import com.taobao.cainiao.service.base.CommonService;

public interface JSBridgeService extends CommonService {
    interface UCInitCallback {
        void hasInited();
    }

    void ucCoreInitComplete(UCInitCallback callback);

    void ucCoreWhenDestroy();

    Boolean isUcInitComplete(Context context);

    String getLibWebviewucSoPath(Context context);

    String getLibJsiSoPath(Context context);
}
