package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.IDataCallback;

/**
 * 处理短视频相关
 */
public interface IShortVideoHandler {
    /**
     * 获取短视频页面属性
     */
    void getPageProperties(final IDataCallback callback);
}
