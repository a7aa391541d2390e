/*
 * Base view holder for list items rendered through DinamicX, which also acts as a DxViewCallback.
 * Root refresh, keyed data updates with refresh, and coupon or red packet state updates are
 * forwarded to the static helpers in DxViewCallback.Utils, passing this holder. Subclasses supply
 * the item data and the adapter context through getData and getAdapter. They also decide how to
 * handle clicks, long clicks, other actions and action clicks that carry tracking info.
 */
package com.quanoto.search_extention.dx.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.ui.corner.ListItem;
import app.shared.dynamic.dx.callback.DxViewCallback;

public abstract class BaseDxViewHolder<T extends ListItem> extends BaseViewHolder<T> implements DxViewCallback {
    static {
        ReportUtil.addClassCallTime(1246364471);
        ReportUtil.addClassCallTime(969630782);
    }

    public BaseDxViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * 获取item数据
     */
    public abstract T getData();

    /**
     * 获取Adapter
     */
    public abstract AdapterContext getAdapter();

    public void refreshDxRootView() {
        DxViewCallback.Utils.refreshRootView(this);
    }

    /**
     * Passes the key and the new value on together with this holder.
     */
    public void updateDataWithRefresh(String newKey, Object newData) {
        DxViewCallback.Utils.updateDataWithRefresh(this, newKey, newData);
    }

    @Override
    public void updateCouponOrRedPackState(int index) {
        // The index is passed through unchanged with this holder.
        DxViewCallback.Utils.updateCouponOrRedPackState(this, index);
    }

    /**
     * Receives an action click with its action name, tracking info and DinamicX runtime context;
     * each subclass decides how to handle it.
     */
    public abstract void onDxItemActionClick(DXEvent event, Object[] args, String action, DxTrackInfo trackInfo, DXRuntimeContext runtimeContext);

    @Override
    public abstract void onDxItemClick(DXEvent event, Object[] args);

    @Override
    public abstract void onDxItemLongClick(DXEvent event, Object[] args);

    @Override
    public abstract void otherAction(DXEvent event, Object[] args, int type);
}
