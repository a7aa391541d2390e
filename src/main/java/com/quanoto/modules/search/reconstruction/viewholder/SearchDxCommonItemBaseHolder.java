/*
 * Validates the DinamicX template descriptors carried by a search card item, then turns a template
 * plus JSON data into a rendered DXRootView through the shared engine held by
 * SearchPelriToEngineManager. Subclasses are expected to call checkDxTemplate before
 * createAndRenderDXView, and each failure step logs to TLog and reports a distinct error code
 * through DxErrorReporter rather than throwing. An empty render can trigger one template
 * re-download per template, tracked in the process-wide TemplateRenderRetryRecorder.
 */
package com.quanoto.modules.search.reconstruction.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.search.holder.BaseSearchHolder;
import com.quanoto.modules.search.reconstruction.adapter.SearchDxAdapter;
import com.quanoto.modules.search.reconstruction.model.SearchDxCommonItemInfo;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.search.reconstruction.dx.SearchPelriToEngineManager;
import app.shared.modules.search.dx.render.TemplateRenderRetryRecorder;
import app.shared.modules.search.dx.report.DxErrorReporter;
import kotlin.collections.CollectionsKt;

public abstract class SearchDxCommonItemBaseHolder extends BaseSearchHolder<SearchDxCommonItemInfo> {

    static {
        ReportUtil.addClassCallTime(-2010365734);
    }

    public SearchDxCommonItemBaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns true only when every template the item's layout needs is complete; a null item gives
     * false with nothing logged or reported.
     */
    public final boolean checkDxTemplate(SearchDxCommonItemInfo dataItem, String fileName) {
        if (dataItem == null) {
            return false;
        }

        //检查
        if (dataItem.getType() == 2) {
            // Type 2 needs one template; a template fails when its name or url is empty or its
            // version equals 0. A null version passes, because Long.valueOf(0L).equals(null) is
            // false.
            if (dataItem.getOneTypeTemplate() == null
                    || TextUtils.isEmpty(dataItem.getOneTypeTemplate().getName())
                    || Long.valueOf(0L).equals(dataItem.getOneTypeTemplate().getVersion())
                    || TextUtils.isEmpty(dataItem.getOneTypeTemplate().getUrl())) {
                TLog.loge("SearchTlog", "SearchDxCommonOneTypeItemInfo", "dx_template_info_is_null ---> " + (dataItem.getOneTypeTemplate() == null ? null : dataItem.getOneTypeTemplate().toString()));
                // A null or empty fileName is reported under "CommonDxItem"; all the reports below
                // use the same fallback.
                DxErrorReporter.report(getContext(), TextUtils.isEmpty(fileName) ? "CommonDxItem" : fileName, "SearchDxCommonItemBaseHolder", "10001", "template info -->" + (dataItem.getOneTypeTemplate() == null ? null : dataItem.getOneTypeTemplate().toString()));
                return false;
            }
        } else {
            // Every other type needs both the one-per-line and two-per-line templates, each
            // checked with the same name, version and url rules.
            if (dataItem.getTwoTypeTemplate() == null
                    || dataItem.getTwoTypeTemplate().getDxCommonCardTemplateOneEachLine() == null
                    || dataItem.getTwoTypeTemplate().getDxCommonCardTemplateTwoEachLine() == null
                    || TextUtils.isEmpty(dataItem.getTwoTypeTemplate().getDxCommonCardTemplateOneEachLine().getName())
                    || Long.valueOf(0L).equals(dataItem.getTwoTypeTemplate().getDxCommonCardTemplateOneEachLine().getVersion())
                    || TextUtils.isEmpty(dataItem.getTwoTypeTemplate().getDxCommonCardTemplateOneEachLine().getUrl())
                    || TextUtils.isEmpty(dataItem.getTwoTypeTemplate().getDxCommonCardTemplateTwoEachLine().getName())
                    || Long.valueOf(0L).equals(dataItem.getTwoTypeTemplate().getDxCommonCardTemplateTwoEachLine().getVersion())
                    || TextUtils.isEmpty(dataItem.getTwoTypeTemplate().getDxCommonCardTemplateTwoEachLine().getUrl())) {
                TLog.loge("SearchTlog", "SearchDxCommonTwoTypeItemInfo", "dx_template_info_is_null ---> " + (dataItem.getTwoTypeTemplate() == null ? null : dataItem.getTwoTypeTemplate().toString()));
                DxErrorReporter.report(getContext(), TextUtils.isEmpty(fileName) ? "CommonDxItem" : fileName, "SearchDxCommonItemBaseHolder", "10001", "template info -->" + (dataItem.getTwoTypeTemplate() == null ? null : dataItem.getTwoTypeTemplate().toString()));
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null on any failure, so callers must handle a missing view; index is used only in
     * the log message.
     */
    public final DXRootView createAndRenderDXView(DXTemplateItem template, JSONObject data, int index, AdapterContext mSearchAdapter, String fileName) {
        //防御一下
        if (template == null) {
            return null;
        }
        //多重检查
        DXTemplateItem fetchTemplate = SearchPelriToEngineManager.getInstance().engine.fetchTemplate(template);

        if (fetchTemplate == null) {
            TLog.loge("SearchTlog", "SearchDxCommonItemBaseHolder", "multiplexingCheck    -->  " + "模版fetchTemplate 失败" + "   position   " + index);
            DxErrorReporter.report(getContext(), TextUtils.isEmpty(fileName) ? "CommonDxItem" : fileName, "SearchDxCommonItemBaseHolder", "10003", "template info -->" + template);
            return null;
        }
        //creatView
        DXResult createResult = SearchPelriToEngineManager.getInstance().engine.createView(getContext(), fetchTemplate);
        // createView's error is checked before the cast of result to DXRootView, so a failed
        // creation never reaches rendering.
        if (createResult.hasError()) {
            TLog.loge("SearchTlog", "SearchDxCommonItemBaseHolder", "create DX rootView with error ---->" + (createResult == null || createResult.getDxError() == null ? null : createResult.getDxError().toString()));
            DxErrorReporter.report(getContext(), TextUtils.isEmpty(fileName) ? "CommonDxItem" : fileName, "SearchDxCommonItemBaseHolder", "10004", "error info -->" + (createResult == null || createResult.getDxError() == null ? null : createResult.getDxError().toString()));
            return null;
        }
        // The render outcome is not read here; an empty root view afterwards is taken as the sign
        // that rendering produced nothing.
        SearchPelriToEngineManager.getInstance().engine.renderTemplate(((DXRootView) createResult.result), data);
        //check Render result
        if (((DXRootView) createResult.result).getChildCount() == 0) {
            // The retry record is keyed by template and the "search" scene, so each template is
            // re-downloaded at most once while the recorder keeps it; later empty renders go to
            // the 10008 branch.
            if (!TemplateRenderRetryRecorder.INSTANCE.hasRecord(template, "search")) {
                int pendingCount = 0;
                if (mSearchAdapter instanceof SearchDxAdapter) {
                    pendingCount = ((SearchDxAdapter) mSearchAdapter).pendingCount;
                }
                //priority
                if (getAdapterPosition() - pendingCount != 0) {
                    return null;
                }
                // Recording before the download starts means a second empty render of the same
                // template, even while downloading, takes the already-recorded branch.
                TemplateRenderRetryRecorder.INSTANCE.record(template, "search");
                SearchPelriToEngineManager.getInstance().engine.downLoadTemplates(CollectionsKt.listOf(template));
                TLog.loge("SearchTlog", "SearchDxCommonItemBaseHolder", "dx_template_render_empty ---->" + template);
                DxErrorReporter.report(getContext(), TextUtils.isEmpty(fileName) ? "CommonDxItem" : fileName, "SearchDxCommonItemBaseHolder", "10007", "template info -->" + (template));
            } else {
                TLog.loge("SearchTlog", "SearchDxCloudThemeCardOneEachLineHolder", "dx_template_render_empty with template exist---->" + template);
                DxErrorReporter.report(getContext(), TextUtils.isEmpty(fileName) ? "CommonDxItem" : fileName, "SearchDxCommonItemBaseHolder", "10008", "template info -->" + (template));
            }
            // Both empty-render branches return null, so a view that was re-downloaded only
            // appears on a later call to this method.
            return null;
        }
        return ((DXRootView) createResult.result);
    }

    @Override
    public void onDxItemActionClick(DXEvent event, Object[] args, String methodName,
                                    DxTrackInfo trackInfo, DXRuntimeContext runtimeContext) {

    }
}
