/*
 * Creates view holders through the MultiTypeAdapter base, which is given a HolderTypeRegistry, and
 * passes this adapter to each PCFootPrintBase holder right after it is created, so footprint
 * holders can read the adapter's item listener before their first bind.
 */
package com.quanoto.modules.footprint.ui.adapter;

import android.view.ViewGroup;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.footprint.ui.holder.PCFootPrintBase;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
public class MyFootPrintRecyclerAdapter extends MultiTypeAdapter {

    static {
        ReportUtil.addClassCallTime(-1897249903);
    }

    public MyFootPrintRecyclerAdapter(HolderTypeRegistry factory) {
        super(factory);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);

        // This runs once per created holder, not on each bind; other holder types are returned as
        // the base built them.
        if (baseViewHolder instanceof PCFootPrintBase) {
            ((PCFootPrintBase) baseViewHolder).onHolderCreated(this);
        }
        return baseViewHolder;
    }
}
