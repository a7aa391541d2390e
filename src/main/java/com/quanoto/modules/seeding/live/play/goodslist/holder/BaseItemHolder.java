/*
 * Base holder for goods-list rows whose models extend BaseModel. Adapters call onHolderCreate
 * right after creating the holder, which takes the adapter's item listener as the holder's doter.
 */
package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
public abstract class BaseItemHolder<T extends BaseModel> extends BaseViewHolder<T> {

    static {
        ReportUtil.addClassCallTime(551256363);
    }

    public BaseItemHolder(View view) {
        super(view);
    }

    /**
     * Must run before the holder reports any statistics, or doter stays unset.
     */
    public void onHolderCreate(AdapterContext adapter) {
        //统计用的doter由Adapter提供
        this.doter = adapter.getItemListener();
    }
}
