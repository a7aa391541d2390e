/*
 * Single no-argument callback; what a refresh does is left to the implementer.
 */
package com.quanoto.goodsdetail.categorydetail;

/**
 * 刷新模板接口
 */
public interface RefreshListener {
    void onRefresh();
}
