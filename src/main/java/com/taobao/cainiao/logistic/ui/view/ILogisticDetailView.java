/*
 * Contract for the hosting detail screen: it swaps in and reports the shown fragment, toggles a
 * progress dialog and a loading state (optionally with a toast type), and shows or hides an empty
 * state built from titles, a button name, a URL and the current package.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

public interface ILogisticDetailView {
    void replaceFragment(Fragment fragment);

    Fragment getCurrentShowFragment();

    void showProgressDialog(boolean show);

    void showEmptyLogisticsView(boolean show, String empTitle, String empTitle1,
                                String mainButtonName, String parterOnLineUrl, LogisticsPackageDO current);

    void showLoadingLogisticsView(boolean show);

    void showLoadingLogisticsView(boolean show, int toastType);

    Activity getActivity();
}
