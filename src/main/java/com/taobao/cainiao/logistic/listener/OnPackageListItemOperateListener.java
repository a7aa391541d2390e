// Stand-in for the Cainiao logistics SDK's listener of a row of the package list.
package com.taobao.cainiao.logistic.listener;

public interface OnPackageListItemOperateListener {
    void onAdapterItemOperate(int position);
}
