/*
 * Base recycler holder for footprint items that builds tracking data for goods clicks and
 * exposures, and shows a selection checkbox while edit mode is on. The adapter calls
 * onHolderCreated once after creation, which stores the adapter's item listener as the tracking
 * page and, when that listener is a FootprintDotProxy, takes its edit manager; getSkipAction,
 * bindExposureTrack and bindVM depend on both. Clicks and checkbox changes go to handleClick and
 * handleCheckedChanged, which, like handleEditModeChanged, are empty here and can be overridden by
 * subclasses.
 */
package com.quanoto.modules.footprint.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.footprint.model.FootprintBaseView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import shared.app.biz.footprint.edit.FootprintEditManager;
import shared.app.biz.footprint.view.FootprintDotProxy;
import fragment.TrackablePage;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import java.util.ArrayList;
import java.util.List;

public class PCFootPrintBase extends BaseViewHolder<FootprintBaseView> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public CheckBox mCheckBox;
    private TrackablePage mDotContextProxy; //自己维护的一个dotContext
    public FootprintEditManager footprintEditManager;

    static {
        ReportUtil.addClassCallTime(1090130030);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1381311248);
    }

    public PCFootPrintBase(View view) {
        super(view);
        // The layout must contain a CheckBox with android.R.id.checkbox, otherwise the listener
        // call below throws.
        mCheckBox = view.findViewById(android.R.id.checkbox);
        mCheckBox.setOnCheckedChangeListener(this);
    }

    public void handleClick(int id, View view, FootprintBaseView itemView) {

    }

    public void handleCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public void handleEditModeChanged(boolean isEditMode) {

    }

    /**
     * 构建商品点击跳转的统计动作
     */
    public final BaseAction getSkipAction() {
        FootprintBaseView item = getT();
        // Returns null when no model is bound, when onHolderCreated has not supplied a tracking
        // page, or when the item has no goods entry.
        if (item == null || mDotContextProxy == null) {
            return null;
        }

        ListSingleGoods listSingleGoods  = item.getGoodsListItem();

        if(listSingleGoods == null){
            return null;
        }

        // Zone and ID come from the tracking page and the position from the item's mLogPosition
        // (for example 3 becomes "3"); the bi mark is added only when it is not empty.
        SkipAction action = new SkipAction();
        SkipAction.ActionBuilder builder = action.startBuild()
                .buildZone(mDotContextProxy.getStatisticPageType())
                .buildPosition(String.valueOf(item.mLogPosition))
                .buildID(mDotContextProxy.getStatisticPageID())
                .buildScm(listSingleGoods.getScmInfo());
        final String biMark = listSingleGoods.getBiMark();
        if (!TextUtils.isEmpty(biMark)) {
            builder.buildBiMark(biMark);
        }
        return builder.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.handleCheckedChanged(buttonView, isChecked);
    }

    @Override
    public void onClick(View view) {
        // The model is read at click time, so the handler receives whatever model is bound at that
        // moment.
        if (view == null) {
            return;
        }

        FootprintBaseView footprintBaseView = getT();
        handleClick(view.getId(), view, footprintBaseView);
    }

    /**
     * 1. 缓存DotContext
     * 2. 初始化FootPrintEditManager
     */
    public void onHolderCreated(AdapterContext searchAdapter) {

        mDotContextProxy = searchAdapter.getItemListener();

        TrackablePage dotContext = searchAdapter.getItemListener();
        mDotContextProxy = dotContext;

        if (dotContext instanceof FootprintDotProxy) {
            this.footprintEditManager = ((FootprintDotProxy) dotContext).editInfo;
        }
    }


    @Override
    public ExposureTrack bindExposureTrack(final FootprintBaseView footprintBaseView, int position, final ExposureTrack exposureTrack) {
        // Uses the same null rules as getSkipAction: a missing model, tracking page or goods entry
        // returns null instead of a track.
        if(footprintBaseView == null || mDotContextProxy == null){
            return null;
        }

        ListSingleGoods listSingleGoods = footprintBaseView.getGoodsListItem();
        if(listSingleGoods == null){
            return null;
        }
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = mDotContextProxy.getStatisticPageType();

        exposureItem.position = String.valueOf(footprintBaseView.mLogPosition);

        exposureItem.scm = listSingleGoods.getScmInfo();
        final String biMark = listSingleGoods.getBiMark();
        if (!TextUtils.isEmpty(biMark)) {
            // An empty bi mark leaves resId unset.
            exposureItem.resId = biMark;
        }
        exContent.add(exposureItem);

        // The track passed in is filled in place with a single item and then returned.
        exposureTrack.setExContent(exContent);
        exposureTrack.setId(mDotContextProxy.getStatisticPageID());
        return exposureTrack;
    }


    @Override
    public void bindVM(FootprintBaseView footprintBaseView, int position, AdapterContext adapter) {
        // The listener is removed while the checked state is restored from the edit manager, so
        // setChecked does not reach handleCheckedChanged as a user tap would; it is added back
        // afterwards.
        mCheckBox.setOnCheckedChangeListener(null);
        // Depends on footprintEditManager having been set in onHolderCreated.
        final boolean editMode = footprintEditManager.editMode;
        mCheckBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Outside edit mode the checked state is left as it was, because the box is hidden.
        if (editMode) {
            final boolean selected = footprintEditManager.isSelected(footprintBaseView);
            mCheckBox.setChecked(selected);
        }
        mCheckBox.setOnCheckedChangeListener(this);

        handleEditModeChanged(editMode);
    }
}
