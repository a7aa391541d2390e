/*
 * Weex component that hosts the native SeedingFocusTopView for a feed item. Each time the model is
 * set, it builds a tracking builder holding the page id and passes it, with the model and
 * position, to the view. It then measures the view at full screen width and, if JS listens for
 * "measureHeight", fires the content height in 750-wide units together with the screen width.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import app.util.DensityUtils;
import com.quanoto.modules.seeding.tab.widget.SeedingFocusTopView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 种草Feed顶部weex宿主
 */
public class WeexSeedingOneFeedTopView extends WXComponent<SeedingFocusTopView> {

    public static final String MEASUREHEIGHT ="measureHeight";

    static {
        ReportUtil.addClassCallTime(170599293);
    }

    public WeexSeedingOneFeedTopView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SeedingFocusTopView initComponentHostView(Context context) {
        return new SeedingFocusTopView(context);
    }

    @WXComponentProp(name = "model")
    public void setModel(JSONObject json) {
        if (json != null) {
            // set dot info
            String pageId = json.getString("_pageId");
            int position = json.getInteger("_position");
            BaseDotBuilder baseDotBuilder = new BaseDotBuilderExt();
            baseDotBuilder.commAttributeMap.put("ID", pageId);
            // The first argument is passed as null, and the view receives the raw JSON model
            // instead.
            getHostView().setData(null, json, baseDotBuilder, position);
        }
        // Measured after setData, so the reported height reflects the new content; this also runs
        // for a null model.
        measureStickerView();
    }

    @Override
    protected void onFinishLayout() {
        super.onFinishLayout();
    }

    public void measureStickerView() {
        try {
            SeedingFocusTopView stickerView = getHostView();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                    .UNSPECIFIED);
            int widthMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
            // Exact screen width and unconstrained height, so the measured height is the height
            // the content needs at that width.
            stickerView.measure(widthMeasureSpec1, widthMeasureSpec);
            notifyHeight();
        } catch(Throwable e) {
        }
    }

    public void notifyHeight() {
        if (getEvents().contains(MEASUREHEIGHT)) {
            Map<String, Object> details = new HashMap<>();
            // Example: on a 720 px wide screen a 144 px view reports 144 * 750 / 720 = 150.
            details.put("height", (int) (getHostView().getMeasuredHeight() * 750.0f / DensityUtils.getScreenWidth()));
            details.put("screenWidth", DensityUtils.getScreenWidth());
            fireEvent(MEASUREHEIGHT, details);
        }
    }
}
