/*
 * Measures how long DinamicX root views take to be pre-created and rendered, and reports each
 * measurement as a tracking event. trackCreateView and trackRenderView check a DXResult, compute
 * elapsed milliseconds from a start time the caller supplies, and pass the result to
 * reportCreateView or reportRenderView. Those build the same five-field parameter map, log it when
 * AppConfig.debug is set, and send it only for the roughly 2% of calls that shouldSample lets
 * through. The pre-render flag comes from whether a root view already holds an expand widget node.
 */
package app.garrarex;

import android.os.SystemClock;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import config.AppConfig;
import app.log.KLog;

import java.util.HashMap;
import java.util.Map;

/**
 * DX 引擎解析、渲染统计
 */
public class DxRenderTracker {

    /**
     * Returns without reporting when the result, its view or the view's template item is null, so
     * the report methods never receive a null template item. The start time must come from
     * SystemClock.elapsedRealtime, because cost is measured on that clock.
     */
    public static void trackCreateView(String bizType, DXResult<DXRootView> result, long createCostStartTime) {
        if (result == null || result.result == null || result.result.getDxTemplateItem() == null) {
            return;
        }
        // For a freshly created view, the pre-render flag is read from the view itself rather than
        // passed in.
        boolean isPreRender = hasExpandWidgetNode(result.result);
        // Example: a start of 10000 and a current elapsedRealtime of 10045 give a cost of 45 ms.
        long cost = SystemClock.elapsedRealtime() - createCostStartTime;
        reportCreateView(isPreRender, bizType, result.result.getDxTemplateItem(), cost);
    }

    /**
     * Uses the same guards as trackCreateView, but the caller supplies isPreRender; bindData does
     * this by checking the view before it renders.
     */
    public static void trackRenderView(String bizType, DXResult<DXRootView> result, boolean isPreRender, long createCostStartTime) {
        if (result == null || result.result == null || result.result.getDxTemplateItem() == null) {
            return;
        }
        long cost = SystemClock.elapsedRealtime() - createCostStartTime;
        reportRenderView(isPreRender, bizType, result.result.getDxTemplateItem(), cost);
    }

    /**
     * True only when the old view exists, carries a template item and has an expand widget node.
     */
    public static boolean isPreRendered(DXRootView oldRootView, DXTemplateItem dxTemplateItem) {
        return oldRootView != null
                && oldRootView.getDxTemplateItem() != null
                && hasExpandWidgetNode(oldRootView);
    }

    public static void onPreCreate(DXTemplateItem oldTemplateItem) {

    }
    
    /**
     * templateItem must not be null, which the track methods guarantee. A null bizType is stored
     * as a null value, which HashMap accepts, and appears as "null" in the debug log.
     */
    public static void reportCreateView(boolean isPreRender, String bizType, DXTemplateItem templateItem, long cost) {
        final HashMap<String, String> param = new HashMap<>();
        param.put("pre_render", String.valueOf(isPreRender));
        param.put("cost", String.valueOf(cost));
        param.put("templateName", templateItem.name);
        param.put("templateVersion", String.valueOf(templateItem.version));
        param.put("bizType", bizType);
        // The debug line lists entries in HashMap iteration order, which is not insertion order.
        if (AppConfig.debug) {
            final StringBuilder sb = new StringBuilder();
            sb.append("-------------spmb:");
            sb.append("dxrender");
            sb.append("  spmc:");
            sb.append("createview");
            sb.append("  ");
            for (Map.Entry<String, String> entry: param.entrySet()) {
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append("  ");
            }
            KLog.info("dxrender", "renderTrack", sb.toString());
        }
        // The map and the debug log are built on every call; only the upload is sampled.
        if(shouldSample()) {
            TrackHelper.trackAction(null,
                    new UTResponseAction()
                            .startBuild()
                            .buildUTPageName("dxrender")
                            .buildUTBlock("createview")
                            .builderUTPositionEmpty()
                            .buildUTKeys(param)
                            .commit());
        }
    }

    /**
     * Identical to reportCreateView except for the "renderview" block name in the log and in the
     * event.
     */
    public static void reportRenderView(boolean isPreRender, String bizType, DXTemplateItem templateItem, long cost) {
        final HashMap<String, String> param = new HashMap<>();
        param.put("pre_render", String.valueOf(isPreRender));
        param.put("cost", String.valueOf(cost));
        param.put("templateName", templateItem.name);
        param.put("templateVersion", String.valueOf(templateItem.version));
        param.put("bizType", bizType);
        if (AppConfig.debug) {
            final StringBuilder sb = new StringBuilder();
            sb.append("-------------spmb:");
            sb.append("dxrender");
            sb.append("  spmc:");
            sb.append("renderview");
            sb.append("  ");
            for (Map.Entry<String, String> entry: param.entrySet()) {
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append("  ");
            }
            KLog.info("dxrender", "renderTrack", sb.toString());
        }
        if(shouldSample()) {
            TrackHelper.trackAction(null,
                    new UTResponseAction()
                            .startBuild()
                            .buildUTPageName("dxrender")
                            .buildUTBlock("renderview")
                            .builderUTPositionEmpty()
                            .buildUTKeys(param)
                            .commit());
        }
    }
    
    /**
     * Math.random returns a value in [0, 1), so the check passes for about 2 in every 100 calls.
     * For example, r = 0.015 sends the event and r = 0.02 does not.
     */
    public static boolean shouldSample() {
        final double percent = 0.02;
        final double r = Math.random();
        return percent > r;
    }

    /**
     * Null-safe: a null view counts as having no expand widget node.
     */
    public static boolean hasExpandWidgetNode(DXRootView oldRootView){
        return oldRootView != null && oldRootView.getExpandWidgetNode() != null;
    }
}
