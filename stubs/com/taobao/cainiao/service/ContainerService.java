// Stand-in for the Cainiao logistics SDK's container interface: the screen that hosts the logistics detail page
// (LogisticDetailActivity implements it; ContainerServiceManager hands it on).
package com.taobao.cainiao.service;

import android.app.Activity;

public interface ContainerService {

    Activity getActivity();

    int getCommonDialogAnimStyle();

    void needRefreshWhenResume();

    void onRefresh();
}
