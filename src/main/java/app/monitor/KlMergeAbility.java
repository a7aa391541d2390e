/*
 * Merges data supplied by the ability call into the data of the view that triggered it, then
 * re-renders that view with the merged data. It reads a source object, a constant string and two
 * paths from the params and passes them to DataMerger with the view's data as the target. It then
 * clones the merged data and stores the clone on the root view and on the runtime context. Finally
 * it renders the template again with default size specs. A missing root view, data or engine gives
 * an error result with code 10006; every other exit returns a finished result.
 */
package app.monitor;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.taobao.android.abilitykit.AKAbilityError;
import com.taobao.android.abilitykit.AKAbilityErrorResult;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.eventchain.DXUIAbilityRuntimeContext;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import app.log.KLog;

import merge.DataMerger;

/**
 * 灵活进行Merge操作
 *
 */
public class KlMergeAbility extends AKBaseAbility {

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData data, AKAbilityRuntimeContext runtimeContext, AKIAbilityCallback callback) {
        KLog.debugFormatted("KLPelrito","Ability","KlMergeAbility--%s",data.getParams());
        JSONObject sourceData = data.getJSONObject("sourceData");
        String sourceConstantData = data.getString("sourceConstantData");
        String sourcePath = data.getString("sourcePath");
        String targetPath = data.getString("targetPath");
        // Outside a PelriTo UI context, or without a root-view runtime context, nothing is merged
        // and the finished result is still returned.
        if(runtimeContext instanceof DXUIAbilityRuntimeContext){
            DXUIAbilityRuntimeContext  dxUIAbilityRuntimeContext = (DXUIAbilityRuntimeContext)runtimeContext;
            DXRuntimeContext dxRuntimeContext = dxUIAbilityRuntimeContext.getDXRootViewRuntimeContext();
            if(dxRuntimeContext != null) {
                DinamicXEngine pelriToEngine = dxRuntimeContext.getEngineContext().getEngine();
                JSONObject viewData = dxRuntimeContext.getData();
                DXRootView rootView = dxRuntimeContext.getRootView();

                DXUserContext dxUserContext = dxRuntimeContext.getUserContext();
                Object context = dxRuntimeContext.getDxUserContext();
                // The checks run in the order root view, data, engine, so the first missing one
                // decides the message; all three share code 10006.
                if (rootView == null) {
                    AKAbilityError error = new AKAbilityError(10006, "KlMerge error rootView is null");
                    return new AKAbilityErrorResult(error,false);
                }
                if (viewData == null) {
                    AKAbilityError error = new AKAbilityError(10006, "KlMerge error data is null");
                    return new AKAbilityErrorResult(error,false);
                }
                if (pelriToEngine == null) {
                    AKAbilityError error = new AKAbilityError(10006, "KlMerge error engine is null");
                    return new AKAbilityErrorResult(error,false);
                }

                // The merge's return value is not used, so the re-render sees only what merge
                // changed inside viewData itself.
                DataMerger.merge(sourceData, sourceConstantData, sourcePath, viewData, targetPath);
                // From here the clone, not viewData, is used for the tag, the runtime context and
                // the render, so all three refer to the same object.
                JSONObject dataCopy = viewData.clone();
                // The merged clone is kept on the root view under the R.id.i9 tag key, which
                // replaces whatever object was stored there.
                rootView.setTag(R.id.i9, dataCopy);

                dxRuntimeContext.setData(dataCopy);

                // The default screen specs are used, not the root view's current measured size.
                int defWidthMeasureSpec = DXScreenTool.getDefaultWidthSpec();
                int defHeightMeasureSpec = DXScreenTool.getDefaultHeightSpec();
                DXRenderOptions.Builder builder = null;
                // With no object user context, the options carry the typed DXUserContext instead;
                // otherwise they carry the object context read from the runtime context.
                if (context == null) {
                    builder = new DXRenderOptions.Builder().withWidthSpec(defWidthMeasureSpec)
                            .withHeightSpec(defHeightMeasureSpec).withObjectUserContext(null)
                            .withUserContext(dxUserContext);
                } else {
                    builder = new DXRenderOptions.Builder().withWidthSpec(defWidthMeasureSpec)
                            .withHeightSpec(defHeightMeasureSpec).withObjectUserContext(null)
                            .withObjectUserContext(context);
                }

                // The same template item is rendered into the same root view, now with the merged
                // clone as its data.
                pelriToEngine.renderTemplate(dxRuntimeContext.getContext(), rootView, dxRuntimeContext.getDxTemplateItem(),
                        dataCopy, -1, builder.build());
            }
        }

        return new AKAbilityFinishedResult();
    }

    public static class KlMergeAbilityBuilder implements AKIBuilderAbility<KlMergeAbility> {
        @Override
        public KlMergeAbility build(Object config) {
            return new KlMergeAbility();
        }
    }
}
