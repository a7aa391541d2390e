/*
 * Binds a favourites goods entry to a CollectedGoodsWidget and turns the widget's callbacks into
 * adapter actions. bindVM keeps the adapter context and position that the callbacks later use,
 * fills the widget and attaches click tracking with a 1-based position. bindExposureTrack builds
 * the exposure record separately. An item view of any other type is left untouched by binding,
 * edit mode and callbacks.
 */
package com.quanoto.modules.personalcenter.collect;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * @describe：用户中心收藏夹-收藏商品
 */
@ItemBinding(model = CollectedGoodsModel.class, view = CollectedGoodsWidget.class, modelType = 1000)
public final class CollectedGoodsHolder extends BaseViewHolder<CollectedGoodsModel> {
    static {
        ReportUtil.addClassCallTime(-244352351);
    }

    /**
     * Static companion instance; the class holds no state and no methods.
     */
    public static final CollectedGoodsCompanion Companion = new CollectedGoodsCompanion(null);

    public AdapterContext mAdapter;
    /**
     * Position from the last bindVM; before the first bind it is null and the callbacks send
     * position 0.
     */
    public Integer mPosition;

    public CollectedGoodsHolder(View itemView) {
        super(itemView);
        // The callback is registered once per holder and reads mAdapter and mPosition when it
        // fires, so it follows whatever row the holder was last bound to.
        if (itemView instanceof CollectedGoodsWidget) {
            ((CollectedGoodsWidget) itemView).setActionCallback(new CollectedGoodsWidget.ActionCallback() {
                @Override
                public void onSelectedChanged(boolean isSelect) {
                    // Action codes sent through sendAction: 1 for selected, 2 for unselected, 3
                    // for removed.
                    int action = isSelect ? 1 : 2;
                    sendAction(mAdapter, mPosition != null ? mPosition : 0, action);
                }

                @Override
                public void onItemRemoved() {
                    sendAction(mAdapter, mPosition != null ? mPosition : 0, 3);
                }
            });
        }
    }

    public final void setEditStatus(boolean editStatus) {
        if (itemView instanceof CollectedGoodsWidget) {
            ((CollectedGoodsWidget) itemView).setEditStatus(editStatus);
        }
    }

    @Override
    public void bindVM(CollectedGoodsModel collectedGoodsModel, int position, AdapterContext searchAdapter) {
        // Stored before the widget type check, so the callbacks have the current adapter and
        // position even when binding stops early.
        mAdapter = searchAdapter;
        mPosition = position;
        if (!(itemView instanceof CollectedGoodsWidget)) {
            return;
        }
        ((CollectedGoodsWidget) itemView).setData(collectedGoodsModel);
        ((CollectedGoodsWidget) itemView).setPosition(position);
        // Tracked position is 1-based, so row 0 is reported as "1"; the scm value is null when the
        // model is null.
        ExposureTracker.bindTrack(itemView, "favorites", String.valueOf(position + 1), collectedGoodsModel != null ? collectedGoodsModel.utScm : null);
    }

    @Override
    public ExposureTrack bindExposureTrack(CollectedGoodsModel collectedGoodsModel, int position, ExposureTrack defaultExposureTrack) {
        ExposureTrack exposureTrack = new ExposureTrack();
        exposureTrack.setActionType("曝光");
        ArrayList arrayList = new ArrayList();
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "收藏夹商品";
        exposureItem.position = String.valueOf(position + 1);
        arrayList.add(exposureItem);
        exposureTrack.setExContent(arrayList);
        return exposureTrack;
    }

    public static final class CollectedGoodsCompanion {
        static {
            ReportUtil.addClassCallTime(1363366057);
        }

        public CollectedGoodsCompanion() {
        }

        /**
         * Accepts a marker argument, which is ignored, and delegates to the no-argument
         * constructor; the static Companion is built this way with null.
         */
        public CollectedGoodsCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
