/*
 * Weex component that hosts a native SeedingArticleBottomBar. The host view is created once in
 * initComponentHostView, and each time JS sets the model prop, setModel forwards the page id for
 * tracking and the parsed discussion data to that view.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.widget.SeedingArticleBottomBar;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 种草内容页底部操作条目
 */
public class WeexSeedingArticleBottomBar extends WXComponent<SeedingArticleBottomBar> {

    static {
        ReportUtil.addClassCallTime(-1497009287);
    }

    public WeexSeedingArticleBottomBar(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SeedingArticleBottomBar initComponentHostView(Context context) {
        SeedingArticleBottomBar view = new SeedingArticleBottomBar(context);
        return view;
    }

    /**
     * Binds the JS "model" prop, and a null model leaves the bar untouched. Dot info is set before
     * setData, and the "discussion" value is read as JSON text and parsed by fastjson into
     * IdeaData, which is passed with false as the second argument.
     */
    @WXComponentProp(name = "model")
    public void setModel(JSONObject json) {
        if (json != null) {
            // set dot info
            if (json != null) {
                String pageId = json.getString("_pageId");
                getHostView().setDotInfo(new BaseDotBuilder(), pageId);
            }
            IdeaData data = JSON.parseObject(json.getString("discussion"), IdeaData.class);
            getHostView().setData(data, false);
        }
    }
}
