// Stand-in for the Cainiao logistics SDK's default listener of the feeds list, used when the host registers none:
// no host buttons under a transit entry, the server's operation as it comes, and a click opens the operation's link.
package com.taobao.cainiao.service.business;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cainiao.logistic.entity.LogisticDetailTransitData;
import com.taobao.cainiao.logistic.response.model.OperationDO;
import com.taobao.cainiao.service.manager.ContainerServiceManager;
import com.taobao.cainiao.service.support.RouterSupport;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import java.util.ArrayList;
import java.util.List;

public class LogisticDetailFeedsListAdapterListenerImplement implements LogisticDetailFeedsListAdapterListener {

    @Override
    public List<View> getOperationViews(Context context, LogisticsPackageDO packageDO, List<LogisticDetailTransitData> data, int position) {
        return new ArrayList<View>();
    }

    @Override
    public OperationDO getOperationInfoByBiz(OperationDO operationDO) {
        return operationDO;
    }

    @Override
    public Boolean clickOperationInfoByBiz(OperationDO operationDO, LogisticsPackageDO packageDO) {
        Context context = ContainerServiceManager.getInstance().getActivity();
        if (operationDO != null && !TextUtils.isEmpty(operationDO.url) && context != null) {
            RouterSupport.getInstance().navigation(context, operationDO.url);
        }
        return Boolean.FALSE;
    }
}
