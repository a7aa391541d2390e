// Stand-in for the Cainiao logistics SDK's router service interface, which the host app implements to open
// the links of the logistics page.
package com.taobao.cainiao.service;

import android.content.Context;
import android.os.Bundle;

import com.taobao.cainiao.service.base.CommonService;

public interface RouterService extends CommonService {
    void navigation(Context context, String url);

    void navigation(Context context, String url, Bundle bundle, int requestCode);

    void navigation(Context context, String url, Bundle bundle);
}
