/*
 * A Tangram cell view that hosts the recommendation feed container in a fixed-height frame.
 * Construction builds the container's parameters, including a preloader taken from the home
 * manager when one exists, and sizes the container from the screen height minus fixed bars. On
 * bind, the cell's data is reused if it was already parsed into a tab model; otherwise it is
 * parsed and cached back on the cell, then handed to the container. On unbind the shared
 * quick-locate state is cleared.
 */
package com.quanoto.modules.main.csection.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.modules.main.csection.container.RecFeedContentWidget;
import com.quanoto.modules.main.csection.container.model.RecFeedContentWidgetParam;
import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.manager.RecFeedManager2;
import support.core.biz.home.tangram.cell.TangramComponent;
import app.main.modules.home.manager.HomeQuickLocateHelper;
import app.main.modules.home.manager.HomeTangramManager;
import app.main.modules.home.manager.TitleBarManager;
import support.core.base.util.ConfigHelper;
import app.util.DensityUtils;
import app.util.StatusBarUtils;
import app.log2.ErrorReporter;

public class HomeCSectionSwipWidget extends FrameLayout implements ITangramViewLifeCycle {

    public RecFeedContentWidget recFeedContainerView;

    static {
        ReportUtil.addClassCallTime(-285810771);
        ReportUtil.addClassCallTime(507218651);
    }

    public HomeCSectionSwipWidget(Context context) {
        super(context);
        initView();
    }

    public HomeCSectionSwipWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCSectionSwipWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        //初始化容器
        final RecFeedContentWidgetParam recFeedContentWidgetParam = new RecFeedContentWidgetParam();
        recFeedContentWidgetParam.feedType = 1;
        // The real-time recommendation gap comes from remote config and falls back to 10 when the
        // key is unset.
        recFeedContentWidgetParam.realTimeRecommendGap = ConfigHelper.getInt("home_c_section_goods_insert_page_size", 10);
        final HomeTangramManager homeTangramManager = HomeTangramManager.getInstance(getContext());
        // Falls back to a new PelriTo manager of the C-section when no HomeTangramManager instance
        // exists for this context.
        if (homeTangramManager != null) {
            recFeedContentWidgetParam.pelriToManager = homeTangramManager.dxPreloader;
        } else {
            recFeedContentWidgetParam.pelriToManager = RecFeedManager2.createPelriToManager(getContext());
        }
        recFeedContainerView = new RecFeedContentWidget(getContext(), recFeedContentWidgetParam, HomeQuickLocateHelper.getInstance());
        int height;
        // Clears any children first, so the frame holds just the new container.
        removeAllViews();
        // Below API 23 the status bar height is also subtracted. Example on a 2000 px screen at 3x
        // density, with a tab height of 120, a title bar of 150 and a status bar of 75:
        // 2000-150-120-150 = 1580 px from API 23, or 1505 px below it.
        if (Build.VERSION.SDK_INT >= 23) {
            height = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(50) - RecFeedTabWidget.MIN_HEIGHT - TitleBarManager.heightHelper.getHeight(getContext());
        } else {
            height = DensityUtils.getScreenHeight(getContext()) - DensityUtils.dp2px(50) - RecFeedTabWidget.MIN_HEIGHT - StatusBarUtils.getStatusBarHeight(getContext()) - TitleBarManager.heightHelper.getHeight(getContext());
        }
        addView(recFeedContainerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    @Override
    public void cellInited(BaseCell cell) {
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (!(cell instanceof TangramComponent)) {
            return;
        }
        final TangramComponent component = (TangramComponent) cell;
        // Real-time recommendation stays on only when the cell data still has to be parsed, which
        // is the first bind of that cell; an already cached tab model turns it off.
        boolean realTimeRecommend = true;

        if (component.data instanceof RecFeedTabModel) {
            realTimeRecommend = false;
        }
        if (component.data instanceof RecFeedTabModel) {
            recFeedContainerView.setData((RecFeedTabModel) component.data, realTimeRecommend);
        } else {
            try {
                final RecFeedTabModel model = CellModelParser.parseModel(cell, RecFeedTabModel.class);
                // Storing the parsed model on the cell makes later binds take the cached branch.
                component.data = model;
                recFeedContainerView.setData(model, realTimeRecommend);
            } catch (Exception e) {
                // Exceptions from parsing or setData are reported and swallowed, so the bind ends
                // without the new data instead of throwing.
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Clears the shared quick-locate helper state each time this cell is unbound.
        HomeQuickLocateHelper.getInstance().clearState();
    }
}
