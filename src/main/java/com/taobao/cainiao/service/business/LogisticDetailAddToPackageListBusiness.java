// Stand-in for the Cainiao logistics SDK's "add to my package list" business interface; the Quanoto app
// registers none.
package com.taobao.cainiao.service.business;

import android.content.Context;
import android.view.View;

import com.taobao.cainiao.service.base.CommonService;

public interface LogisticDetailAddToPackageListBusiness extends CommonService {
    View getAddToPackageListButton(Context context, String mailNo, String orderId);
}
