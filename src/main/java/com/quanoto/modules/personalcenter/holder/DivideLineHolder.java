/*
 * Binds a DivideLineModel as a divider: a full-width line of the model's height and colour inside
 * the padding the model sets; LayoutID supplies the layout.
 */
package com.quanoto.modules.personalcenter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quanoto.modules.seeding.contact.model.DivideLineModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = DivideLineModel.class)
public class DivideLineHolder extends BaseViewHolder<DivideLineModel> {

    static {
        ReportUtil.addClassCallTime(-1980982471);
    }

    private View dividerLine;
    public DivideLineHolder(View itemView) {
        super(itemView);

        // Looked up once here and reused on every bind.
        dividerLine = getView(R.id.deposit_time);
    }

    @Override
    public void bindVM(DivideLineModel model, int position, AdapterContext adapter) {
        // Height defaults to 10 dp. A positive model.height replaces it as a raw pixel value with
        // no dp conversion, so 0 keeps 10 dp and 4 gives 4 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp(10));
        if (model.height > 0) {
            lp.height = model.height;
        }
        dividerLine.setLayoutParams(lp);
        // A colorId of 0 leaves the line with no background and also clears the row's background;
        // any other colorId also gives the row the colour R.color.om.
        dividerLine.setBackgroundResource(model.colorId);
        if (model.colorId != 0) {
            mItemView.setBackgroundResource(R.color.om);
        } else {
            mItemView.setBackgroundResource(0);
        }
        // Padding is set on every bind, so a recycled row never keeps an earlier model's padding.
        mItemView.setPadding(model.leftPadding, model.topPadding, model.rightPadding, model.bottomPadding);
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1273943792);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.aeo;
        }
    }
}
