/*
 * Shows a ranking list inside a switcher view and turns taps on its items into tracked jump
 * events. Every constructor inflates the layout, finds the switcher and registers this widget as
 * its item-click listener. onClick forwards those clicks to mItemClickListener, which cellInited
 * sets to the jump handler. postBindView reuses or parses the cell's GlobalRankModel and stores
 * the cell, then setData hands the list and cell to the switcher. postUnBindView stops the
 * switcher.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanoto.base.ui.listener.OnItemClickListener;
import com.quanoto.homepage.R;
import com.quanoto.modules.main.dynamic.DynamicBindHelper;
import com.quanoto.modules.main.dynamic.DynamicTrackHelper;
import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.dynamic.event.HomeEventHandler;
import com.quanoto.modules.main.dynamic.model.DynamicCell;
import com.quanoto.modules.main.dynamic.widget.extra.GlobalRankSwitcher;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.main.model.spring.GlobalRankModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 全球排行的View
 */
public class GlobalRankThreeWidget extends RelativeLayout implements GlobalRankSwitcher.OnSwitcherItemClickListener, ITangramViewLifeCycle {
    /**
     * Model from the last bind; the click handler reads its list at tap time.
     */
    private GlobalRankModel mData;
    private GlobalRankSwitcher mViewSwitcher;
    private OnItemClickListener mItemClickListener;
    /**
     * Set in postBindView before setData, because updateView passes it to the switcher.
     */
    private DynamicCell mCell;

    static {
        ReportUtil.addClassCallTime(-1164379529);
        ReportUtil.addClassCallTime(-776985552);
        ReportUtil.addClassCallTime(507218651);
    }

    public GlobalRankThreeWidget(Context context) {
        super(context);
        initView();
    }

    public GlobalRankThreeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GlobalRankThreeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), getLayoutResId(), this);
        bindView();
    }

    private int getLayoutResId() {
        return R.layout.home_global_rank_three_widget;
    }

    private void bindView() {
        this.mViewSwitcher = (GlobalRankSwitcher) findViewById(R.id.home_rank_switcher);
        this.mViewSwitcher.setOnSwitcherItemClickListener(this);
    }

    private void updateView() {
        // A null model, null list or empty list hides the widget and returns before the switcher
        // is given new data.
        if (mData == null || mData.list == null || mData.list.size() == 0) {
            setVisibility(GONE);
            return;
        }
        this.mViewSwitcher.setData(mData.list, mCell);
        setVisibility(VISIBLE);
        setBackgroundResource( R.drawable.home_rank_three_bg);
    }

    public void setData(GlobalRankModel data) {
        mData = data;
        updateView();
    }

    public void setItemCLickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void cellInited(final BaseCell baseCell) {
        // position indexes mData.list from 0, and indexes outside the list are ignored. The jump
        // target is the item's url, passed separately from the action.
        setItemCLickListener((view, position) -> {
            if (mData != null) {
                // The position comes from the cell captured in cellInited and is reported 1-based.
                int curPosition = CellModelParser.getPosition(baseCell);
                if (mData != null && mData.list != null && position >= 0 && mData.list.size() > position) {
                    GlobalRankModel.GlobalRankItem item = mData.list.get(position);
                    BaseAction action = new SkipAction();
                    action.startBuild()
                        .buildID("tab1-推荐")
                        .buildZone(mData.bizName)
                        .buildPosition(String.valueOf(curPosition + 1))
                        .buildResId(mData.getBiMark())
                        .buildScm(mData.getScmInfo())
                        .commit();
                    DynamicTrackHelper.trackViewClick(view, item.trackInfo);
                    DynamicTrackHelper.attachTrackInfo(action, item.trackInfo);
                    HomeEventHandler.sendJumpEvent(baseCell, action, item.url);
                }
            }

        });
    }

    @Override
    public void postBindView(BaseCell cell) {
        if (cell instanceof DynamicCell) {
            DynamicCell dynamicCell = (DynamicCell) cell;
            mCell = dynamicCell;
            if (dynamicCell.model instanceof GlobalRankModel) {
                setData((GlobalRankModel) dynamicCell.model);
            } else {
                // The parsed model is cached on the cell, so later binds of the same cell skip
                // parsing.
                dynamicCell.model = CellModelParser.parseModel(cell, GlobalRankModel.class);
                setData((GlobalRankModel) dynamicCell.model);
            }
            ExposureManager.Companion.bindCellExposure(this, cell);
            DynamicBindHelper.bindCellStyle(this, cell, this);
            DynamicTrackHelper.bindTrack(this, cell);
        }
    }

    @Override
    public void postUnBindView(BaseCell baseCell) {
        // Only the switcher is stopped on unbind; mData, mCell and the listener remain until the
        // next bind.
        mViewSwitcher.stopSwitchView();
    }
    @Override
    public void onClick(final int position, final View view) {
        if (view != null && mItemClickListener != null) {
            mItemClickListener.onItemClick(view, position);
        }
    }
}
