package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.IDataCallback;

/**
 * 处理直播相关
 */
public interface ILiveHandler {
    /**
     * 获取直播页面属性
     */
    void getPageProperties(IDataCallback callback);
}
