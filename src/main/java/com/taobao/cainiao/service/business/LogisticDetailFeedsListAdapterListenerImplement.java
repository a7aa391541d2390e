// Stand-in for the Cainiao logistics SDK's default trace-list listener, used when the host registers none:
// no extra operation views, operations kept as the server sent them, and clicks open the
// operation's link through the router.
package com.taobao.cainiao.service.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cainiao.logistic.entity.LogisticDetailTransitData;
import com.taobao.cainiao.logistic.response.model.OperationDO;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.RouterSupport;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import java.util.List;

public class LogisticDetailFeedsListAdapterListenerImplement implements LogisticDetailFeedsListAdapterListener {
    @Override
    public List<View> getOperationViews(Context context, LogisticsPackageDO packageDO, List<LogisticDetailTransitData> data, int position) {
        return null;
    }

    @Override
    public OperationDO getOperationInfoByBiz(OperationDO operationDO) {
        return operationDO;
    }

    @Override
    public Boolean clickOperationInfoByBiz(OperationDO operationDO, LogisticsPackageDO packageDO) {
        if (operationDO == null || TextUtils.isEmpty(operationDO.url)) {
            return false;
        }
        RouterSupport.getInstance().navigation(ContainerServiceManager.getInstance().getActivity(), operationDO.url);
        return false;
    }

    @Override
    public void goodsPictureClick(LogisticsPackageDO packageDO) {
    }
}
