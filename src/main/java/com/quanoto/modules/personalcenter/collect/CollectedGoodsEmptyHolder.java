/*
 * Shows the empty state of the collected goods list using layout_id_8 alone. bindVM binds nothing,
 * so every bound item looks the same whatever the model holds.
 */
package com.quanoto.modules.personalcenter.collect;

import android.view.View;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
/**
 * No modelType is given here, unlike the two dynamic goods holders.
 */
@ItemBinding(model = CollectedGoodsEmptyModel.class)
public final class CollectedGoodsEmptyHolder extends BaseViewHolder<CollectedGoodsEmptyModel> {
    static {
        ReportUtil.addClassCallTime(-429099644);
    }

    public static final class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1440194299);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id_8;
        }
    }

    public CollectedGoodsEmptyHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(CollectedGoodsEmptyModel collectedGoodsEmptyModel, int position, AdapterContext holderAdapter) {
    }
}
