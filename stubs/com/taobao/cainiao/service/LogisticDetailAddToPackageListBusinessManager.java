// Stand-in for the Cainiao logistics SDK's manager of the "add to my package list" business: it hands each call on to
// the host's implementation registered in CNBusinessManager, and does nothing (no button) when the host has none.
package com.taobao.cainiao.service;

import android.content.Context;
import android.view.View;

import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;
import com.taobao.cainiao.service.business.LogisticDetailAddToPackageListBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;

public class LogisticDetailAddToPackageListBusinessManager implements LogisticDetailAddToPackageListBusiness {

    private LogisticDetailAddToPackageListBusiness getHostBusiness() {
        return (LogisticDetailAddToPackageListBusiness) CNBusinessManager.getInstance()
                .findServiceByInterface(LogisticDetailAddToPackageListBusiness.class.getName());
    }

    @Override
    public View getAddToPackageListButton(LogisticDetailActivity activity, String mailNo, String orderId) {
        LogisticDetailAddToPackageListBusiness business = getHostBusiness();
        return business == null ? null : business.getAddToPackageListButton(activity, mailNo, orderId);
    }

    @Override
    public void showAddToPackageListActionLayout(Context context, String mailNo, String cpCode) {
        LogisticDetailAddToPackageListBusiness business = getHostBusiness();
        if (business != null) {
            business.showAddToPackageListActionLayout(context, mailNo, cpCode);
        }
    }
}
