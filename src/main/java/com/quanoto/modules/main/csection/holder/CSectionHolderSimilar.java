/*
 * A "similar" embed cell that reuses all binding from CSectionHolderEmbedParent. It only gives the
 * inherited arrow view a two-color gradient background and supplies its own layout.
 */
package com.quanoto.modules.main.csection.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellSimilar;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionCellSimilar.class)
public class CSectionHolderSimilar extends CSectionHolderEmbedParent {

    static {
        ReportUtil.addClassCallTime(-1627527832);
    }

    public CSectionHolderSimilar(View itemView) {
        super(itemView);
        // The gradient has two colors and a corner radius of 6dp. This uses a different
        // DensityUtils than the other holders.
        CSectionDimens.applyGradient(mArrowView, new int[]{0xb4ff3c3c, 0xb4ff421f}, com.bradelor.utils.DensityUtils.dp2px(6.0f));
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {

        static {
            ReportUtil.addClassCallTime(1848414657);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xv;
        }
    }
}
