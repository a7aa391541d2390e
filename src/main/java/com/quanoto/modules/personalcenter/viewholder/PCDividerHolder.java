/*
 * Shows a blank spacer row whose height comes from the bound DividerModel, with the layout
 * supplied by LayoutId.
 */
package com.quanoto.modules.personalcenter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.personalcenter.model.DividerModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = DividerModel.class)
public class PCDividerHolder extends BaseViewHolder<DividerModel> {

    static {
        ReportUtil.addClassCallTime(513988439);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCDividerHolder(View view) {
        super(view);
    }

    @Override
    public void bindVM(DividerModel dividerModel, int position,
            final AdapterContext callback) {
        // The looked-up view is optional; when it exists, the model's height is assigned directly
        // to the layout params, which read it as pixels.
        View view = getView(R.id.a09);
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = dividerModel.getHeight();
            view.setLayoutParams(layoutParams);
        }
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(2065128626);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // The adapter inflates this layout for DividerModel rows.
            return R.layout.goods_view_two;
        }
    }
}
