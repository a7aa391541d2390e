package com.taobao.taopai.business.qianniu.view;

/** Told when the list is to be loaded again from its first page. */
public interface OnRefreshListener {
    void onRefresh();
}
