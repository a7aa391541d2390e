/*
 * Search list holder that leaves three DinamicX event callbacks to subclasses: click, long click,
 * and another action that takes an extra int.
 */
package com.quanoto.modules.search.reconstruction.viewholder;

import android.view.View;

import app.ui.corner.ListItem;
import com.quanoto.modules.search.holder.BaseSearchHolder;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseDxViewHolder<T extends ListItem> extends BaseSearchHolder<T> {
    static {
        // Runs once, when the class is first loaded, before any holder is built.
        ReportUtil.addClassCallTime(1339199129);
    }

    public BaseDxViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onDxItemClick(DXEvent dxEvent, Object[] objects);

    public abstract void onDxItemLongClick(DXEvent dxEvent, Object[] objects);

    public abstract void otherAction(DXEvent dxEvent, Object[] objects, int i);
}
