// Stand-in for the Cainiao logistics SDK's share service interface, which the host app implements
// (com.quanoto.order.cainiaoimpl.ShareServiceImpl). Kept in src/main/java because it names the
// tree's ShareEntity.
package com.taobao.cainiao.service;

import android.content.Context;

import com.taobao.cainiao.logistic.ui.view.entity.ShareEntity;
import com.taobao.cainiao.service.base.CommonService;

public interface ShareService extends CommonService {
    enum ShareServiceType {
    }

    void share(Context context, ShareEntity entity);
}
