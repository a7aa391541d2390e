/*
 * Pairs, through ItemBinding, a row holder with an empty ViewModel and a LayoutId provider, so a
 * list entry of that ViewModel type shows one fixed layout and nothing is bound to it.
 */
package com.quanoto.modules.personalcenter.viewholder.myservice;

import android.view.View;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import app.ui.corner.ListItem;
import java.io.Serializable;

/**
 * Bound to its own empty ViewModel, so the row carries no data. It only shows the layout returned
 * by LayoutId, and exposure falls back to the BaseViewHolder default.
 */
@ItemBinding(model = PCCircleTopHolder.ViewModel.class)
public class PCCircleTopHolder extends BaseViewHolder<PCCircleTopHolder.ViewModel> {
    static {
        ReportUtil.addClassCallTime(-1833330211);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCCircleTopHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing is bound, so a recycled instance shows exactly what the inflated layout defines.
     */
    @Override
    public void bindVM(ViewModel viewModel, int position, AdapterContext callback) {

    }

    /**
     * Returns goods_detail_recommend_short, while PCCircleBottomHolder's provider returns
     * goods_detail_recommend instead.
     */
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-974384916);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.goods_detail_recommend_short;
        }
    }
    /**
     * Has no fields, so every instance is interchangeable and serves only to mark which holder the
     * list entry maps to.
     */
    public static class ViewModel implements Serializable, ListItem {
        static {
            ReportUtil.addClassCallTime(-356490915);
            ReportUtil.addClassCallTime(466277509);
        }
    }
}
