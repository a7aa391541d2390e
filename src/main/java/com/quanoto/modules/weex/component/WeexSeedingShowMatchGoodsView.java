/*
 * Weex component that hosts a native SeedingShowMatchGoodsView listing goods matched to an
 * article. setModel reads the article id and its tracking value from the model's data object,
 * wraps them in a ContentMatchGoodsItem for the view, and measures it. Whenever the view later
 * reports a height change, the same measurement runs again, so JS bound to "measureHeight"
 * receives each new height in 750-wide units.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import app.util.DensityUtils;
import app.log2.ErrorReporter;
import com.quanoto.modules.seeding.idea.model.ContentMatchGoodsItem;
import com.quanoto.modules.seeding.idea.widget.SeedingShowMatchGoodsView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;

/**
 * 内容匹配商品
 */
public class WeexSeedingShowMatchGoodsView extends WXComponent<SeedingShowMatchGoodsView> {

    public static final String MEASUREHEIGHT ="measureHeight";

    static {
        ReportUtil.addClassCallTime(1662099290);
    }

    public WeexSeedingShowMatchGoodsView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SeedingShowMatchGoodsView initComponentHostView(Context context) {
        SeedingShowMatchGoodsView view = new SeedingShowMatchGoodsView(context);
        // The view can change height after its data is set, and this listener re-measures it so JS
        // keeps the slot size in step.
        view.setViewHeightChangeListener(new SeedingShowMatchGoodsView.ViewHeightChangeListener() {
            @Override
            public void onViewHeightChanged() {
                measureStickerView();
            }
        });
        return view;
    }

    @WXComponentProp(name = "model")
    public void setModel(JSONObject json) {
        String articleId = "";
        String trackUrl = "";
        // A null model or a missing data object throws here. The error is reported, and the item
        // is still built with the empty defaults, so the view is given data and measured anyway.
        try {
            JSONObject data = json.getJSONObject("data");
            articleId = data.getString("articleId");
            trackUrl = data.getString("_dot_articleId");
        } catch(Throwable e) {
            ErrorReporter.report(e);
        }
        ContentMatchGoodsItem goodsItem = new ContentMatchGoodsItem(articleId);
        goodsItem._dot_articleId = trackUrl;
        getHostView().setData(goodsItem);
        measureStickerView();
    }

    @Override
    protected void onFinishLayout() {
        super.onFinishLayout();
    }

    public void measureStickerView() {
        try {
            SeedingShowMatchGoodsView stickerView = getHostView();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                    .UNSPECIFIED);
            int widthMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
            // Width is exact at the screen width and height is unspecified, so the view measures
            // to its content.
            stickerView.measure(widthMeasureSpec1, widthMeasureSpec);
            notifyHeight();
        } catch(Throwable e) {
        }
    }

    public void notifyHeight() {
        if (getEvents().contains(MEASUREHEIGHT)) {
            Map<String, Object> details = new HashMap<>();
            // Pixel height is scaled to a 750-wide screen and truncated; for example, 300 px on a
            // 1440 px screen gives 300 * 750 / 1440 = 156.
            details.put("height", (int) (getHostView().getMeasuredHeight() * 750.0f / DensityUtils.getScreenWidth()));
            details.put("screenWidth", DensityUtils.getScreenWidth());
            fireEvent(MEASUREHEIGHT, details);
        }
    }
}
