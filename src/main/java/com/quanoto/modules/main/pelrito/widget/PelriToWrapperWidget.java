/*
 * A rounded-corner Tangram cell view that renders a DinamicX template for a feed card. On bind it
 * gets or parses the card model, caches it on the cell and passes it to bindData. bindData
 * refreshes when the same component has no new data, and rebinds the existing root view when the
 * template is unchanged. Otherwise it releases the holder and renders the template anew, swapping
 * the rendered root into this layout in a callback. Corners then follow the cell's radii. Binding
 * stops early when the cell has no extras or there is no home manager.
 */
package com.quanoto.modules.main.pelrito.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.modules.brick.RoundRelativeLayout;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.impl.data.GlobalStats;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import support.core.biz.dinamicx.DxRenderCallback;
import support.core.biz.dinamicx.DxViewConfig;
import support.core.biz.dinamicx.view.DxViewBuilder;
import support.core.biz.cache.DxCacheManager;
import support.core.biz.home.dx.holder.DinamicXViewHolder;
import support.core.biz.home.tangram.CellViewHelper;
import support.core.biz.home.tangram.TangramUtils;
import support.core.biz.home.tangram.cell.TangramComponent;
import support.core.biz.home.manager.HomeTangramManager;

public class PelriToWrapperWidget extends RoundRelativeLayout implements ITangramViewLifeCycle {
    /**
     * Holds the rendered root view, template and bound component; it is created on the first bind
     * and reused on later binds.
     */
    public DinamicXViewHolder viewHolder;

    static {
        ReportUtil.addClassCallTime(254593290);
        ReportUtil.addClassCallTime(507218651);
    }

    public PelriToWrapperWidget(Context context) {
        super(context);
    }

    public PelriToWrapperWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PelriToWrapperWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (!(cell instanceof TangramComponent)) {
            return;
        }
        if (cell.extras == null) {
            return;
        }
        final TangramComponent component = (TangramComponent) cell;
        final HomeTangramManager homeTangramManager = HomeTangramManager.getInstance(getContext());
        if (homeTangramManager == null) {
            return;
        }
        final RecFeedModel model;
        if (component.data instanceof RecFeedModel) {
            model = (RecFeedModel) component.data;
        } else {
            model = RecFeedModel.parse(cell.extras);
            component.data = model;
        }
        bindData(model);
        viewHolder.refresh();
        // With no radii, all four corners are reset to 0.
        float[] radius = TangramUtils.getRadii(cell);
        if (radius != null) {
            setRadiusArray(radius);
        } else {
            setRadius(0, 0, 0, 0);
        }
        CellViewHelper.attach(this, cell);
    }

    private void bindData(final RecFeedModel model) {
        final DXTemplateItem newTemplate = model.component.getTemplate();
        if (viewHolder != null && viewHolder.rootView != null) {
            // Same component instance as the last bind: only a data change forces a rebind, and
            // its update flag is reset so the next bind can take the cheap refresh.
            if (model.component == viewHolder.component) {
                if (!model.component.isDataUpdate()) {
                    viewHolder.refresh();
                    return;
                } else {
                    model.component.resetDataUpdate();
                }
            }

            final DXTemplateItem oldTemplate = viewHolder.template;
            // Same template as the one already rendered: the data is rebound onto the existing
            // view tree without rendering again.
            if (oldTemplate != null && oldTemplate.equals(newTemplate)) {
                viewHolder.bind(model.component, DxViewBuilder.build(model.component, getContext()));
                return;
            }
        }
        if (viewHolder == null) {
            final HomeTangramManager tangramManager = HomeTangramManager.getInstance(getContext());
            // The config stays null when no home manager exists for this context.
            DxViewConfig config = null;
            if (tangramManager != null) {
                config = tangramManager.viewConfig;
            }
            viewHolder = new DinamicXViewHolder(getContext(), config);
        } else {
            viewHolder.release();
        }
        // True on a first install or when DxCacheManager caching is off.
        final boolean canRenderFirst = GlobalStats.isFirstInstall || !DxCacheManager.cacheEnabled;
        viewHolder.render(newTemplate, canRenderFirst, new DxRenderCallback() {
            @Override
            public void onRender(DXRootView rootView) {
                // The new root replaces any earlier child before the component is bound to it.
                removeAllViews();
                addView(rootView);
                viewHolder.bind(model.component, DxViewBuilder.build(model.component, getContext()));
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
