/*
 * Base holder for goods-detail rows. It skips rebinding while a model's time stamp matches the one
 * from the last bind. Otherwise it applies the base style and then calls the subclass's bindData.
 * The adapter's refreshTypedItem writes System.nanoTime() into a model's time to force that
 * rebind.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import section.TimedSection;

public abstract class BaseGDViewHolder<T extends TimedSection> extends BaseViewHolder<T> {
    static {
        ReportUtil.addClassCallTime(1981814379);
    }

    /**
     * Starts at 0, so a model whose time is also 0 is not bound on a fresh holder.
     */
    public long mLastBindTime;

    public abstract void bindData(T model, int position, AdapterContext adapter);

    public BaseGDViewHolder(View itemView) {
        super(itemView);
    }

    // Rebinds only when the model's timestamp has changed since the last bind.
    @Override
    public void bindVM(T model, int position, AdapterContext adapter) {
        if (model == null) {
            return;
        }
        if (mLastBindTime != model.time) {
            mLastBindTime = model.time;
            handleBaseStyle(model);
            bindData(model, position, adapter);
        }
    }
}
