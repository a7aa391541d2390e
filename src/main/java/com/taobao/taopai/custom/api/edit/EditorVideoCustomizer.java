/*
 * Abstract customizer that fixes its target feature to 2 and leaves subclasses to supply the
 * module factory methods and a JSON edit-module configuration.
 */
package com.taobao.taopai.custom.api.edit;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.module.IModuleFactory;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import org.json.JSONObject;

public abstract class EditorVideoCustomizer extends TaopaiCustomizer implements IModuleFactory {

    static {
        ReportUtil.addClassCallTime(-1683755163);
        ReportUtil.addClassCallTime(176023015);
    }

    @Override
    public int getTargetFeature() {
        // Fixed code that separates this customizer from the image-tool one, which returns 5.
        return 2;
    }

    /**
     * 返回编辑模块配置JSON。
     */
    public abstract JSONObject getEditModuleConfig();

}
