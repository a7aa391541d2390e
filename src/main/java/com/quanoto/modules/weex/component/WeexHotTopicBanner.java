/*
 * Exposes a HotTopicBanner view to Weex pages. The host view is inflated from a layout resource.
 * Topic data arrives as a JSON string, through either the topicData attribute or the setData JS
 * method. Both paths parse it into a HotTopicList and hand it to the banner.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.modules.seeding.idea.widget.HotTopicBanner;
import com.quanoto.modules.seeding.tab.model.HotTopicList;
import com.quanoto.seeding.SeedingR;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

public class WeexHotTopicBanner extends WXComponent<HotTopicBanner> {
    static {
        ReportUtil.addClassCallTime(388166136);
    }

    public WeexHotTopicBanner(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected HotTopicBanner initComponentHostView(Context context) {
        // Inflated without a parent, so the root element's layout params are not applied here.
        View v = View.inflate(getContext(), SeedingR.SeedingLayoutRes.idea_detail_content_hot_topic_view_holder, null);
        // The cast only succeeds when the layout's root element is a HotTopicBanner; any other
        // root throws ClassCastException.
        return (HotTopicBanner) v;
    }

    @JSMethod
    public void setData(String topicData) {
        // Same parsing as the topicData prop. Malformed JSON is handled by JsonUtils and the
        // banner's setData.
        HotTopicList data = JsonUtils.parseObject(topicData, HotTopicList.class);
        getHostView().setData(data);
    }

    @WXComponentProp(name = "topicData")
    public void setGoodsData(String topicData) {
        // Each update replaces the banner's data with the newly parsed list.
        HotTopicList data = JsonUtils.parseObject(topicData, HotTopicList.class);
        getHostView().setData(data);
    }
}
