// Stand-in for the Cainiao logistics SDK's host-implemented "add to my package list" business of the detail page:
// the button shown on the empty page for a mail number, and the action layout the presenter opens.
package com.taobao.cainiao.service.business;

import com.taobao.cainiao.service.base.CommonService;

import android.content.Context;
import android.view.View;

import com.taobao.cainiao.logistic.ui.view.LogisticDetailActivity;

public interface LogisticDetailAddToPackageListBusiness extends CommonService {
    View getAddToPackageListButton(LogisticDetailActivity activity, String mailNo, String orderId);

    void showAddToPackageListActionLayout(Context context, String mailNo, String cpCode);
}
