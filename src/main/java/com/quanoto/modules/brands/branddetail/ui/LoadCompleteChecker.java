package com.quanoto.modules.brands.branddetail.ui;

/**
 * Polled to find out whether data loading has finished.
 */
public interface LoadCompleteChecker {
    /**
     * 是否加载完成
     * @return true : 加载完成 false : 尚在获取数据
     */
    boolean checkLoadComplete();
}
