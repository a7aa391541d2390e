/*
 * A Tangram cell view that wraps the feed tab strip at a fixed height equal to the strip's minimum
 * height. Bind reuses a parsed tab model cached on the cell, or parses one and caches it, then
 * passes it to the strip. When afterLayout is called, it tracks whether the view has reached the
 * top of its parent. It switches the strip's background only when that state flips.
 */
package com.quanoto.modules.main.csection.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanoto.modules.main.csection.container.model.RecFeedTabModel;
import com.quanoto.modules.main.csection.tab.RecFeedTabWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.manager.RecFeedManager2;
import support.core.biz.home.tangram.cell.TangramComponent;
import app.main.modules.home.manager.HomeQuickLocateHelper;

public class HomeCSectionSmartTabWidget extends FrameLayout implements ITangramViewLifeCycle {
    /**
     * True while the view sits at or above the parent's top edge; it is remembered so the
     * background is updated only on a change.
     */
    private boolean tabTop = false;
    private RecFeedTabWidget mTabLayout;

    static {
        ReportUtil.addClassCallTime(300032680);
        ReportUtil.addClassCallTime(507218651);
    }

    public HomeCSectionSmartTabWidget(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // The strip shares the quick-locate helper singleton that the feed container widget also
        // receives.
        mTabLayout = new RecFeedTabWidget(getContext(), RecFeedManager2.createFeedTabParam(false), HomeQuickLocateHelper.getInstance());
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LogUtils.d("HomeCSectionSmartTabWidget", "initView");
    }

    public HomeCSectionSmartTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeCSectionSmartTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void afterLayout() {
        // A getTop() of 0 or less counts as pinned. For example, a top of -5 flips tabTop to true
        // once, and further calls at -5 do nothing until the top becomes positive again.
        if (getTop() <= 0) {
            if (!tabTop) {
                tabTop = true;
                if (mTabLayout != null) {
                    mTabLayout.updateBackgroundColor(true);
                }
            }
        } else if (tabTop) {
            tabTop = false;
            if (mTabLayout != null) {
                mTabLayout.updateBackgroundColor(false);
            }
        }
    }

    @Override
    public void cellInited(BaseCell cell) {
        LogUtils.d("HomeCSectionSmartTabWidget", "cellInited");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to the strip's minimum height regardless of the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(RecFeedTabWidget.MIN_HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    public void postBindView(BaseCell cell) {
        LogUtils.d("HomeCSectionSmartTabWidget", "postBindView");
        if (!(cell instanceof TangramComponent)) {
            return;
        }
        final TangramComponent component = (TangramComponent) cell;
        if (component.data instanceof RecFeedTabModel) {
            if (mTabLayout != null) {
                mTabLayout.setData((RecFeedTabModel) component.data);
            }
        } else {
            // Unlike the feed container widget, this step does not catch parse exceptions, so they
            // reach the caller.
            final RecFeedTabModel model = CellModelParser.parseModel(cell, RecFeedTabModel.class);
            component.data = model;
            if (mTabLayout != null) {
                mTabLayout.setData(model);
            }
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        LogUtils.d("HomeCSectionSmartTabWidget", "postUnBindView");
    }
}
