/*
 * Abstract base for view holders whose data is a ListItem; it adds nothing to BaseViewHolder
 * beyond passing the item view and a class-load call to ReportUtil.
 */
package com.quanoto.modules.search.reconstruction;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseDxViewHolder<T extends ListItem> extends BaseViewHolder<T> {
    static {
        ReportUtil.addClassCallTime(427462705);
    }

    public BaseDxViewHolder(View itemView) {
        super(itemView);
    }
}
