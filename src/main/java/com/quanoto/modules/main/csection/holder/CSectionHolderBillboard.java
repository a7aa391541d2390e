/*
 * Billboard cell holder that adds a benefit-point text view on top of the
 * CSectionHolderEmbedParent bindings. The view is looked up once in the constructor and updated on
 * every bind through applyDataModel.
 */
package com.quanoto.modules.main.csection.holder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBase;
import com.quanoto.modules.main.csection.model.HomeCSectionCellBillboard;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * The annotation pairs this holder with the billboard cell model, and LayoutId supplies its layout
 * resource.
 */
@ItemBinding(model = HomeCSectionCellBillboard.class)
public class CSectionHolderBillboard extends CSectionHolderEmbedParent {

    public static class LayoutId implements BaseViewHolder.LayoutIdProvider{
        static {
            ReportUtil.addClassCallTime(957067821);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.xn;
        }
    }

    private TextView mTvBenefitPoint;

    static {
        ReportUtil.addClassCallTime(-834643076);
    }

    public CSectionHolderBillboard(View itemView) {
        super(itemView);

        mTvBenefitPoint = (TextView) itemView.findViewById(R.id.c7c);
    }

    @Override
    protected void applyDataModel(HomeCSectionCellBase data) {
        // Parent bindings run first, then the benefit text is set only when the cell is actually a
        // billboard.
        super.applyDataModel(data);

        if (data instanceof HomeCSectionCellBillboard) {
            HomeCSectionCellBillboard b = (HomeCSectionCellBillboard)data;
            mTvBenefitPoint.setText(b.benefitPoint);
        }
    }

}
