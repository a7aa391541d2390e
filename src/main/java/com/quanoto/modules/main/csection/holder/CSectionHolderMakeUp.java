/*
 * Holder for HomeCSectionCellMakeUp that only supplies its layout resource. Binding and click
 * behavior are inherited unchanged from CSectionHolderEmbedParent.
 */
package com.quanoto.modules.main.csection.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellMakeUp;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = HomeCSectionCellMakeUp.class)
public class CSectionHolderMakeUp extends CSectionHolderEmbedParent {
    static {
        ReportUtil.addClassCallTime(-785917428);
    }

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(419534237);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xt;
        }
    }

    public CSectionHolderMakeUp(View itemView) {
        super(itemView);
    }
}
