/*
 * Weex component that hosts the native SeedingFocusBottomView for a feed item and reports its size
 * and favor count back to JS. setModel builds a tracking builder carrying the page id, marks the
 * view as personal and hands it the whole model. It then measures the view at full screen width
 * and fires "measureHeight" so the JS layout can size the slot. Favor changes in the native view
 * travel through FavorNumChangeListener to notifyFavorNumUpdate and out as "favorNumUpdate". Each
 * event fires only when JS has bound it.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import app.util.DensityUtils;
import com.quanoto.modules.seeding.tab.widget.SeedingFocusBottomView;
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
 * 种草Feed底部weex宿主
 */
public class WeexSeedingOneFeedBottomView extends WXComponent<SeedingFocusBottomView> {

    public static final String FAVORNUMUPDATE ="favorNumUpdate";

    public static final String MEASUREHEIGHT ="measureHeight";

    static {
        ReportUtil.addClassCallTime(34399917);
    }

    public WeexSeedingOneFeedBottomView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected SeedingFocusBottomView initComponentHostView(Context context) {
        SeedingFocusBottomView view = new SeedingFocusBottomView(context);
        // Assigned on the view directly, so favor count changes made inside the native view reach
        // JS without any JS call.
        view.mOnFavorNumChangeListener = new FavorNumChangeListener() {
            @Override
            public void onFavorNumChanged(long newFavorNum) {
                notifyFavorNumUpdate(newFavorNum);
            }
        };
        return view;
    }

    @WXComponentProp(name = "model")
    public void setModel(JSONObject json) {
        if (json != null) {
            // set dot info
            String pageId = json.getString("_pageId");
            int position = json.getInteger("_position");
            BaseDotBuilder baseDotBuilder = new BaseDotBuilderExt();
            baseDotBuilder.commAttributeMap.put("ID", pageId);
            // Called before setData, so the flag is already in place when the data is bound.
            getHostView().setPersonalFlag();
            getHostView().setData(null, json, baseDotBuilder, position);
        }
        // Runs even for a null model, so JS still receives a height for the current content.
        measureStickerView();
    }

    public void measureStickerView() {
        try {
            SeedingFocusBottomView stickerView = getHostView();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec
                    .UNSPECIFIED);
            int widthMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(DensityUtils.getScreenWidth(), View.MeasureSpec.EXACTLY);
            // Width is fixed at the screen width while height is left unspecified, so the view
            // reports its natural content height at that width.
            stickerView.measure(widthMeasureSpec1, widthMeasureSpec);
            notifyHeight();
        } catch(Throwable e) {
        }
    }

    public void notifyHeight() {
        if (getEvents().contains(MEASUREHEIGHT)) {
            Map<String, Object> details = new HashMap<>();
            // Converts pixels to 750-wide units and truncates: a 216 px view on a 1080 px screen
            // gives 216 * 750 / 1080 = 150.
            details.put("height", (int) (getHostView().getMeasuredHeight() * 750.0f / DensityUtils.getScreenWidth()));
            details.put("screenWidth", DensityUtils.getScreenWidth());
            fireEvent(MEASUREHEIGHT, details);
        }
    }

    public void notifyFavorNumUpdate(long favorNum) {
        if (getEvents().contains(FAVORNUMUPDATE)) {
            Map<String, Object> details = new HashMap<>();
            details.put("favorNum", favorNum);
            fireEvent(FAVORNUMUPDATE, details);
        }
    }

    public interface FavorNumChangeListener {

        void onFavorNumChanged(long newFavorNum);
    }
}
