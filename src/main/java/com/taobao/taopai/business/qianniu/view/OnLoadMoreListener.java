package com.taobao.taopai.business.qianniu.view;

/** Told when the list's end comes into view, so that its next page can be loaded. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
