package app.share4;

import com.alibaba.fastjson.JSONObject;

/**
 * 一个提供信息分享面板需要的参数
 */
public interface NativeShareDataProvider {
    /**
     * 页面的参数信息
     * @param pageName 页面名
     * @return 分享参数
     */
    JSONObject getNativeShareData(String pageName);
}
