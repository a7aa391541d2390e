package com.taobao.pha.core;

import com.taobao.pha.core.utils.FileUtils;

/**
 * 负责加载PHA相关的系列assets文件
 */
public abstract class IPHAAssetsHandler {

    /**
     * 获取PHA 基础js内容
     * 
     * @return pha的js内容
     */
    public String getPHAJs() {
        // The default is an empty script; subclasses override it to supply the base content.
        return "";
    }

    /**
     * 加载PHA bridge创建的JS，桥接代码
     * 
     * @return 桥接js内容
     */
    public String getPHABridgeJSContent() {
        return FileUtils.loadAsset("pha-bridge.js");
    }

    /**
     * 加载asset相关的内容
     * @param assetPath asset的路径
     * @return asset路径中的内容
     */
    public String getAsset(String assetPath){
        // The default returns null, so callers must cope with a missing asset unless this is
        // overridden.
        return null;
    }

}
