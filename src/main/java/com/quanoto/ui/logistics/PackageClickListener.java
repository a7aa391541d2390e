/*
 * Handles a click on a package tab. It moves the selection underline from the old tab to the
 * clicked one, shows that package's waybill through showCompany and records a tracking event named
 * after the tab label. With five or more packages, clicking an unselected tab at index 3 or above
 * first scrolls the strip right.
 */
package com.quanoto.ui.logistics;

import android.view.View;

import app.util.DensityUtils;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.ui.logistics.tab.PackageTabView;

class PackageClickListener implements View.OnClickListener {

    final LogisticsActivity activity;

    PackageClickListener(LogisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PackageTabView packageTabView = (PackageTabView) view;
        int position = packageTabView.getPackagePosition();
        // The scroll step is screen width / 4.5, for example 240 px on a 1080 px screen. A tab
        // whose underline is already visible is the current one, so it does not scroll.
        if (activity.companies.size() >= 5 && position >= 3 && packageTabView.getLine().getVisibility() != View.VISIBLE){
            activity.scrollView.scrollBy((int) (DensityUtils.getScreenWidth() / 4.5), 0);
        }
        activity.selectedPackageView.getLine().setVisibility(View.INVISIBLE);
        activity.showCompany(activity.companies, position);
        packageTabView.getLine().setVisibility(View.VISIBLE);
        activity.selectedPackageView = packageTabView;
        SessionState.trackEventWithParams("物流信息页","包裹" + (position+1),null,null);
    }



}
