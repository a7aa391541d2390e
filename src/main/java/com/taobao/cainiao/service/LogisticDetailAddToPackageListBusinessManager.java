// Stand-in for the Cainiao logistics SDK's "add to my package list" manager: it shows the button
// that the host's LogisticDetailAddToPackageListBusiness gives (at the bottom of the page); with
// no such business registered (the Quanoto app registers none) it shows nothing.
package com.taobao.cainiao.service;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.cainiao.service.business.LogisticDetailAddToPackageListBusiness;
import com.taobao.cainiao.service.manager.CNBusinessManager;

public class LogisticDetailAddToPackageListBusinessManager {

    public void showAddToPackageListActionLayout(Activity activity, String mailNo, String cpCode) {
        LogisticDetailAddToPackageListBusiness business = CNBusinessManager.getInstance()
                .findServiceByInterface(LogisticDetailAddToPackageListBusiness.class.getName());
        if (business == null || activity == null) {
            return;
        }
        View button = business.getAddToPackageListButton(activity, mailNo, cpCode);
        View content = activity.findViewById(android.R.id.content);
        if (button == null || !(content instanceof FrameLayout) || button.getParent() != null) {
            return;
        }
        ((FrameLayout) content).addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
