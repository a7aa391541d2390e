/*
 * Abstract customizer that fixes its target feature to 5 and leaves subclasses to supply the
 * module factory methods and a JSON edit-module configuration.
 */
package com.taobao.taopai.custom.api.edit;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

public abstract class EditorImageToolCustomizer extends TaopaiCustomizer
        implements IModuleFactory {

    static {
        ReportUtil.addClassCallTime(1501186301);
        ReportUtil.addClassCallTime(176023015);
    }

    @Override
    public int getTargetFeature() {
        // Fixed code that separates this customizer from the video one, which returns 2;
        // subclasses inherit it unchanged.
        return 5;
    }

    /**
     * 返回编辑模块配置JSON。
     */
    public abstract JSONObject getEditModuleConfig();

}
