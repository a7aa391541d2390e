package com.quanoto.modules.search.reconstruction;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.model.AdapterModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Adds no behaviour to BaseViewHolder. Subclasses must still implement whatever that class leaves
 * abstract.
 */
public abstract class BaseDxViewHolder<T extends AdapterModel> extends BaseViewHolder<T> {
    static {
        ReportUtil.addClassCallTime(427462705);
    }

    public BaseDxViewHolder(View itemView) {
        super(itemView);
    }
}
